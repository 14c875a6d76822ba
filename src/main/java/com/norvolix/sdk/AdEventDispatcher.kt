/*
 * Relays ad lifecycle callbacks to a single registered AdListener, and queues them while none is
 * registered. Each callback forwards straight to the listener when one is set; otherwise it wraps
 * its arguments in a small replay object and appends it to a FIFO queue. setDelegate stores the
 * new listener first and then drains the queue. Each replay object reads the listener through
 * getDelegate when it runs, not when it is created.
 */
package com.norvolix.sdk

import core.ares.analytics.util.AdLogger
import java.util.LinkedList

/**
 * 广告事件分发器。
 *
 * 在监听者注册之前收到的广告事件会先被缓存，
 * 调用 setDelegate 注册监听者时按顺序回放。
 */
object AdEventDispatcher : AdListener {

    /**
     * Null until setDelegate is called with a listener; while it is null, every callback below is
     * queued instead of delivered.
     */
    private var listener: AdListener? = null

    // 事件缓冲队列，等待监听者注册后回放
    private val pendingEvents = LinkedList<() -> Unit>()

    fun getDelegate(): AdListener? = listener

    override fun initSuccessful() {
        // When listener is set, the safe call returns Unit, which is non-null, so the elvis branch
        // is skipped. Only a null listener makes the expression null and queues the event.
        listener?.initSuccessful() ?: pendingEvents.offer(InitSuccessEvent)
    }

    override fun ready(adType: String, adPlacement: String) {
        AdLogger.log("adListener ready:adType:$adType,adPlacement:$adPlacement")
        // Example: ready("banner", "home") before any delegate is set stores ReadyEvent("banner",
        // "home"), and a later setDelegate replays it as ready("banner", "home").
        listener?.ready(adType, adPlacement) ?: pendingEvents.offer(ReadyEvent(adType, adPlacement))
    }

    override fun opened(adType: String, adPlacement: String) {
        AdLogger.log("adListener opened: adType:$adType,adPlacement:$adPlacement")
        listener?.opened(adType, adPlacement) ?: pendingEvents.offer(OpenedEvent(adType, adPlacement))
    }

    override fun shown(adType: String, adPlacement: String) {
        AdLogger.log("adListener shown: adType:$adType,adPlacement:$adPlacement")
        listener?.shown(adType, adPlacement) ?: pendingEvents.offer(ShownEvent(adType, adPlacement))
    }

    override fun clicked(adType: String, adPlacement: String) {
        AdLogger.log("adListener clicked: adType:$adType,adPlacement:$adPlacement")
        listener?.clicked(adType, adPlacement) ?: pendingEvents.offer(ClickEvent(adType, adPlacement))
    }

    override fun closed(adType: String, adPlacement: String) {
        AdLogger.log("adListener closed: adType:$adType,adPlacement:$adPlacement")
        listener?.closed(adType, adPlacement) ?: pendingEvents.offer(ClosedEvent(adType, adPlacement))
    }

    override fun rewarded(adType: String, adPlacement: String) {
        AdLogger.log("adListener rewarded: adType:$adType,adPlacement:$adPlacement")
        listener?.rewarded(adType, adPlacement) ?: pendingEvents.offer(RewardedEvent(adType, adPlacement))
    }

    override fun playended(adType: String, adPlacement: String) {
        AdLogger.log("adListener playended: adType:$adType,adPlacement:$adPlacement")
        listener?.playended(adType, adPlacement) ?: pendingEvents.offer(PlayEndedEvent(adType, adPlacement))
    }

    override fun error(adType: String, adPlacement: String, errorCode: Int, errorMessage: String) {
        AdLogger.log("adListener error:adType: $adType,adPlacement:$adPlacement,errorCoe:$errorCode,errorMessage:$errorMessage")
        listener?.error(adType, adPlacement, errorCode, errorMessage) ?: pendingEvents.offer(ErrorEvent(adType, adPlacement, errorCode, errorMessage))
    }

    fun setDelegate(delegate: AdListener?) {
        // The listener is assigned before draining because the replay objects read it through
        // getDelegate. With a null delegate, draining still empties the queue, but each replay
        // finds no listener and delivers nothing.
        listener = delegate
        if (pendingEvents.isNotEmpty()) {
            // 延迟/缓存的事件在绑定好后，继续发给现在的 delegate
            while (pendingEvents.isNotEmpty()) {
                // poll removes from the head, so the original order holds. Example: opened then
                // closed queued earlier are delivered as opened, then closed.
                pendingEvents.poll()?.invoke()
            }
        }
    }

    /**
     * Holds no arguments, so one shared instance serves every queued init event.
     */
    private object InitSuccessEvent : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.initSuccessful()
        }
    }
    private class ReadyEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.ready(adType, adPlacement)
        }
    }
    private class OpenedEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.opened(adType, adPlacement)
        }
    }
    private class ShownEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.shown(adType, adPlacement)
        }
    }
    private class ClickEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.clicked(adType, adPlacement)
        }
    }
    private class ClosedEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.closed(adType, adPlacement)
        }
    }
    private class RewardedEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.rewarded(adType, adPlacement)
        }
    }
    private class PlayEndedEvent(val adType: String, val adPlacement: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.playended(adType, adPlacement)
        }
    }
    /**
     * Unlike the other replay classes, it also carries the error code and message, which are
     * passed through unchanged to error.
     */
    private class ErrorEvent(val adType: String, val adPlacement: String, val errorCode: Int, val errorMessage: String) : () -> Unit {
        override fun invoke() {
            AdEventDispatcher.getDelegate()?.error(adType, adPlacement, errorCode, errorMessage)
        }
    }
}
