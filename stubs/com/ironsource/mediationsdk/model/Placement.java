// Stand-in for IronSource's placement (see IronSource.java); the SDK reads nothing of it.
package com.ironsource.mediationsdk.model;

/**
 * Empty; the SDK's carries the reward name and amount.
 */
public class Placement {
}
