/*
 * Reads a version header from the stream, then parses the rest with m_2.parseFrom and a g_2.d()
 * registry filled by registerAllExtensions, but only when the version is compatible; otherwise the
 * metadata is null. use closes the stream in either case.
 */
package metadata

import pairs.MetadataPairs
import pairs.MetadataResult
import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.m_2
import kotlin.reflect.jvm.internal.impl.protobuf.g_2

fun InputStream.readMetadata(): MetadataResult<m_2?, MetadataVersion> {
    return use { stream ->
        val version = MetadataVersion.readFrom(stream)
        val metadata = if (version.isCompatible()) {
            val registry = g_2.d()
            ExtensionRegistrar.registerAllExtensions(registry)
            m_2.parseFrom(stream, registry)
        } else null

        MetadataPairs.create(metadata, version)
    }
}
