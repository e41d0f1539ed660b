package sip

/**
 * Escapes the user part of a SIP URI (RFC 3261 section 25.1): letters, digits, the unreserved
 * marks and the user-unreserved characters stay, every other byte of the UTF-8 text becomes %XX.
 */
object SipUriEncoder {
    private const val KEPT = "-_.!~*'()&=+$,;?/"

    fun encodeUser(user: String): String {
        val out = StringBuilder()
        for (byte in user.trim().toByteArray(Charsets.UTF_8)) {
            val c = (byte.toInt() and 0xff).toChar()
            if (c < 0x80.toChar() && (c.isLetterOrDigit() || c in KEPT)) out.append(c)
            else out.append('%').append("%02X".format(byte.toInt() and 0xff))
        }
        return out.toString()
    }
}
