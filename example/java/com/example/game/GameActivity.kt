/*
 * A bare launcher activity: creating it shows only an empty FrameLayout as its content and does
 * nothing else of its own.
 */
package com.example.game

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout

/**
 * The example game's launcher activity: the SDK finds it through the manifest and follows its
 * lifecycle.
 */
class GameActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}
