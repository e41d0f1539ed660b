// Stand-in for push.PushSdkListener (a push SDK wrapper that no registry serves): what the
// delegate hands each message it receives to.
package push

interface PushSdkListener {
    /** One message; [payload] is the push's custom JSON. */
    fun onMessage(payload: String)
}
