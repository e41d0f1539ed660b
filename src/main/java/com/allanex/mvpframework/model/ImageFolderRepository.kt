/*
 * Scans device images on each subscription and groups them by parent directory, keeping the result
 * so later lookups need no rescan. getFolderImages and getFolderList return empty results until
 * observeImageFolders has emitted. The map holds the "all_photo" entry first, then directories in
 * the order their first image appears.
 */
package com.allanex.mvpframework.model

import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.ImageFolderVO
import com.allanex.been.ImageMediaVO
import com.allanex.utils.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/** 图库目录仓库：扫描本地图片并维护目录缓存 */
class ImageFolderRepository {
    // 当前已扫描到的全部图片目录
    private var imageFolders = linkedMapOf<String, ImageFolderVO>()

    /** 扫描全部本地图片并按目录分组 */
    private fun scanImageFolders(emitter: ObservableEmitter<LinkedHashMap<String, ImageFolderVO>>) {
        // 统计扫描耗时
        val start = System.currentTimeMillis()
        // 一次性读取全部本地图片
        val allList = ResourceUtils.localImages
        val numberCount = allList.size
        LogUtils.i(numberCount)
        LogUtils.w((System.currentTimeMillis() - start))

        // 先创建“全部图片”目录，保证总目录放在首位
        val folderMap = linkedMapOf<String, ImageFolderVO>()
        // 组装全部图片目录
        val allFolder = ImageFolderVO()
        allFolder.name = ResourceUtils.getStringById(R.string.H8)
        // The first path must be non-null; an empty list leaves the cover unset, otherwise the
        // cover image is always the first scanned image.
        if (allList.isNotEmpty()) allFolder.firstImagePath = allList[0].path!!
        // "all_photo" is a synthetic key, so getFolderImages("all_photo") returns every scanned
        // image.
        allFolder.folderPath = "all_photo"
        allFolder.list = allList
        folderMap["all_photo"] = allFolder

        // 再按图片所在目录分组
        for (model in allList) {
            // 取得当前图片路径
            val path = model.path!!
            // 截取图片所在目录
            val folder = path.substring(0, path.lastIndexOf("/"))
            // 剥离父级目录只保留当前节点名
            val folderName = folder.substring(folder.lastIndexOf("/") + 1)
            // 已经存在的话就复用原来的VO
            if (folderMap.containsKey(folder)) {
                // 直接向缓存目录中追加一张图片
                folderMap[folder]!!.list.add(model)
            } else {
                LogUtils.i(folder)
                // 第一次命中该目录时创建新的子目录VO
                val subFolder = ImageFolderVO()
                subFolder.name = folderName
                // The first image met in a directory becomes its cover.
                subFolder.firstImagePath = path
                subFolder.folderPath = folder
                subFolder.list.add(model)
                folderMap[folder] = subFolder
            }
        }
        // Replaces the whole cache, so directories missing from this scan no longer appear.
        imageFolders = folderMap
        LogUtils.w((System.currentTimeMillis() - start))

        // 把完整目录树交给调用方
        emitter.onNext(folderMap)
    }

    /** 订阅图片目录扫描流 */
    fun observeImageFolders(): Observable<LinkedHashMap<String, ImageFolderVO>> =
        Observable.create {
            scanImageFolders(it)
        }

    /** 按目录路径取出图片列表 */
    fun getFolderImages(key: String): List<ImageMediaVO> =
        imageFolders[key]?.list ?: mutableListOf()

    /**
     * Returns a new list in map order, so the "all" folder comes first and callers can change the
     * list without altering the cache.
     */
    fun getFolderList(): List<ImageFolderVO> {
        return ArrayList(imageFolders.values)
    }
}
