/*
 * Event type with no fields; only its class carries meaning.
 */
package com.soldalin.camera.trend.beautiful.bean

class SwichEvent
