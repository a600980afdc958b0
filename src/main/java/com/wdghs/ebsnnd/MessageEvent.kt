/*
 * Immutable wrapper carrying one message string fixed at construction.
 */
package com.wdghs.ebsnnd

class MessageEvent(val message: String)
