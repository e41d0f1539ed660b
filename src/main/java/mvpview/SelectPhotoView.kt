package mvpview

import com.allanex.base.BaseView
import com.allanex.been.ImageFolderVO
import com.allanex.been.ImageMediaVO

/**
 * The photo picker (SelectPhotoActivity), driven by ImageFolderPresenter.
 */
interface SelectPhotoView : BaseView {
    fun showPhotos(result: MutableList<ImageMediaVO>)

    fun showAlbums(albums: MutableList<ImageFolderVO>)

    fun onAllPhotosLoaded(allResult: LinkedHashMap<String, ImageFolderVO>)

    fun onAllPictures(allResult: LinkedHashMap<String, ImageFolderVO>) = onAllPhotosLoaded(allResult)

    fun onFolderPictures(result: List<ImageMediaVO>) = showPhotos(result.toMutableList())

    fun onFolderList(albums: List<ImageFolderVO>) = showAlbums(albums.toMutableList())
}
