/*
 * Holds version numbers read from a stream and checks them against the 1.0.7 constant through the
 * inherited isCompatibleTo.
 */
package metadata

import version.BinaryVersionBase
import java.io.DataInputStream
import java.io.InputStream

class MetadataVersion(vararg numbers: Int) : BinaryVersionBase(*numbers) {
    companion object {
        @JvmField
        val V1_0_7 = MetadataVersion(1, 0, 7)

        @JvmField
        val EMPTY = MetadataVersion()

        // The stream holds the count of version numbers followed by the numbers themselves.
        fun readFrom(stream: InputStream): MetadataVersion {
            val dataStream = DataInputStream(stream)
            // A count of zero or less gives an empty range, so no further ints are read and the
            // result is an empty version.
            return MetadataVersion(*(1..dataStream.readInt()).map {
                dataStream.readInt()
            }.toIntArray())
        }
    }

    fun isCompatible(): Boolean {
        return isCompatibleTo(V1_0_7)
    }
}
