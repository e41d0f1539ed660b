package com.allanex.been

import android.os.Parcel
import android.os.Parcelable

/**
 * A local image; size is in bytes. Parcelable, as picked images are handed on in bundles.
 */
class ImageMediaVO(
    var name: String? = null,
    @get:JvmName("path") var path: String? = null,
    @get:JvmName("mimeType") var mimeType: String? = null,
    @get:JvmName("size") var size: Int? = null,
    var width: Int = 0,
    var height: Int = 0,
    var isSelected: Boolean? = false
) : Parcelable {

    fun getPath() = path

    fun getMimeType() = mimeType

    fun getSize() = size

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(mimeType)
        dest.writeValue(size)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeValue(isSelected)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageMediaVO> {
            override fun createFromParcel(source: Parcel) = ImageMediaVO(
                source.readString(), source.readString(), source.readString(),
                source.readValue(Int::class.java.classLoader) as Int?, source.readInt(), source.readInt(),
                source.readValue(Boolean::class.java.classLoader) as Boolean?
            )

            override fun newArray(size: Int) = arrayOfNulls<ImageMediaVO>(size)
        }

        /**
         * Builds an image from a media-store row; a size that is not a number is left unknown.
         */
        class Builder(name: String?, path: String?) {
            private val vo = ImageMediaVO(name, path)

            fun setMimeType(mimeType: String?) = apply { vo.mimeType = mimeType }

            fun setSize(size: String?) = apply { vo.size = size?.toIntOrNull() }

            fun setWidth(width: Int) = apply { vo.width = width }

            fun setHeight(height: Int) = apply { vo.height = height }

            fun build() = vo
        }
    }
}
