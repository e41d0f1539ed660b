/*
 * Gets permission to read the device's images, then loads image folders from ImageFolderRepository
 * and passes them to SelectPhotoView. loadPictures is the entry point: it checks or requests the
 * permission and only then calls loadAllPictures. showPictureFolder and loadFolders read from the
 * repository synchronously and do not check whether a view is attached.
 */
package com.allanex.mvpframework.presenter

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.allanex.base.BaseActivity
import com.allanex.base.Presenter
import com.allanex.mvpframework.model.ImageFolderRepository
import mvpview.SelectPhotoView
import permission.PermissionHelper

class ImageFolderPresenter(activity: BaseActivity): Presenter<SelectPhotoView>(activity) {
    private val model = ImageFolderRepository()

    /**
     * Private and without its own attachment check, so it relies on loadPictures having passed the
     * isViewAttached test; on error it logs the failure and dismisses the indicator.
     */
    private fun loadAllPictures() {
        view?.showLoading()
        val obs = model.observeImageFolders()
        activity.subscribeDefault("key_get_all_pictures",
            obs,
            {
                view?.onAllPictures(it)
                view?.dismissLoading()
            }){
            LogUtils.e(it)
            view?.dismissLoading()
        }
    }

    fun loadPictures() {
        if (!isViewAttached) return
        // API 33 and above check READ_MEDIA_IMAGES, older versions check WRITE_EXTERNAL_STORAGE.
        // When the permission is missing, the first callback passed to the request backs out of
        // the screen and the second loads the pictures.
        if (Build.VERSION.SDK_INT >= 33) {
            val result = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_MEDIA_IMAGES
            );
            if (result == PackageManager.PERMISSION_GRANTED) {
                loadAllPictures()
            } else {
                PermissionHelper.requestMediaImagesPermission(activity, {
                    activity.onBackPressed()
                }, {
                    loadAllPictures()
                })
            }
        } else {
            val result = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            if (result == PackageManager.PERMISSION_GRANTED) {
                loadAllPictures()
            } else {
                PermissionHelper.requestStoragePermission(activity, {
                    activity.onBackPressed()
                }, {
                    loadAllPictures()
                })
            }
        }

    }

    fun showPictureFolder(key:String) {
        view?.onFolderPictures(model.getFolderImages(key))
    }

    fun loadFolders() {
        val folders = model.getFolderList()
        view?.onFolderList(folders)
    }
}
