/*
 * Lets the user pick photos from a grid of four columns, with a toolbar button that opens a list
 * of albums, and is started for a result with request code 254 and a boolean flag. On each return
 * to the foreground the presenter loads the pictures. onAllPhotosLoaded then asks for the
 * "all_photo" folder, and showPhotos fills the grid. The menu button shows or hides the album
 * list, and folders load only when the list is hidden. Picking an album hides the list and loads
 * that folder's photos. The title view is the confirm button, and only a confirmed exit returns
 * the selection with result code 263.
 */
package com.allanex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.base.BaseMvpActivity
import com.allanex.been.ImageFolderVO
import com.allanex.been.ImageMediaVO
import com.allanex.mvpframework.presenter.ImageFolderPresenter
import mvpview.SelectPhotoView
import com.allanex.ui.adapter.ImageFolderAdapter
import com.allanex.ui.adapter.ImageSelectAdapter
import com.allanex.ui.viewHolder.FolderViewHolder
import com.allanex.utils.ResourceUtils
import com.allanex.widget.GridSpacingItemDecoration
import com.allanex.widget.WrapContentGridLayoutManager
import com.allanex.widget.WrapContentLinearLayoutManager
import app.binding.RecyclerPageBinding
import app.binding.ToolbarHeaderBinding

class SelectPhotoActivity :
    BaseMvpActivity<ImageFolderPresenter, RecyclerPageBinding>(), SelectPhotoView {
    companion object {
        fun start(activity: BaseActivity, isFree: Boolean) {
            val intent = Intent(activity, SelectPhotoActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("-FREE_TAG-", isFree)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Filled from the bundle in onBundleReady and copied into the photo adapter in initViews.
     */
    private var isFree = false
    private var folderAdapter: ImageFolderAdapter? = null
    /**
     * Set only by the title click, and it decides whether onBackPressed sets a result.
     */
    private var confirmed = false
    private lateinit var toolbar: ToolbarHeaderBinding
    private val photoAdapter = ImageSelectAdapter(this, object : ImageSelectAdapter.SelectionListener {
        // The add tile acts as a press of the confirm button, so it also ends the screen with the
        // current selection.
        override fun onAddClick() {
            binding.titleView.performClick()
        }

        // For example, a count of 3 shows the string followed by "(3)" and enables the button, and
        // 0 removes the count, disables the button and greys it out.
        override fun onSelectedCountChanged(count: Int) {
            if (count == 0) {
                binding.titleView.text =
                    ResourceUtils.getStringById(R.string.ta)
                binding.titleView.isEnabled = false
                binding.titleView.setSolid(
                    ResourceUtils.getColorById(R.color.C)
                )
            } else {
                binding.titleView.text =
                    ResourceUtils.getStringById(R.string.ta) + "(" + count + ")"
                binding.titleView.isEnabled = true
                binding.titleView.setSolid(
                    ResourceUtils.getColorById(R.color.r)
                )
            }
        }
    })
    private val gridLayoutManager =
        WrapContentGridLayoutManager(this, 4)
    private val linearLayoutManager =
        WrapContentLinearLayoutManager(this)
    private var arrowDownDrawable = ResourceUtils.getDrawableById(R.mipmap.R4)
    private var arrowUpDrawable = ResourceUtils.getDrawableById(R.mipmap.C0)

    override fun createPresenter(): ImageFolderPresenter {
        return ImageFolderPresenter(this).apply {
            attachView(this@SelectPhotoActivity)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecyclerPageBinding {
        return RecyclerPageBinding.inflate(layoutInflater)
    }

    override fun showPhotos(result: MutableList<ImageMediaVO>) {
        LogUtils.i(result.size)
        photoAdapter.setImages(result)
    }

    override fun setupClickListeners() {
        super.setupClickListeners()

        // Marks the exit as confirmed before going back, so onBackPressed attaches the selected
        // photos.
        binding.titleView.setOnClickListener {
            confirmed = true
            onBackPressed()
        }

        // The confirm button starts disabled until the first selection.
        binding.titleView.isEnabled = false
        binding.titleView.setSolid(ResourceUtils.getColorById(R.color.C))
    }

    override fun showAlbums(albums: MutableList<ImageFolderVO>) {
        LogUtils.i("showAlbum $albums")
        // An empty album list leaves the panel hidden and the arrow unchanged, so the next button
        // press asks for folders again.
        if (albums.size > 0) {
            folderAdapter?.setImages(albums)
            binding.listLayout.visibility = View.VISIBLE
            toolbar.menuButton.setCompoundDrawables(null, null, arrowDownDrawable, null)
        }
    }

    override fun initViews() {
        super.initViews()

        // The drawables built with the fields are replaced here, and only these new instances get
        // bounds below.
        arrowDownDrawable = ResourceUtils.getDrawableById(R.mipmap.S4)
        arrowUpDrawable = ResourceUtils.getDrawableById(R.mipmap.D0)

        toolbar = binding.toolbarBinding
        toolbar.menuButton.visibility = View.VISIBLE
        val size = ResourceUtils.getDimenPixelSize(R.dimen.o)
        toolbar.menuButton.setPadding(size, size, size * 2, size)
        toolbar.menuButton.background =
            ResourceUtils.getDrawableById(R.drawable.K)
        toolbar.menuButton.text = ResourceUtils.getStringById(R.string.H8)
        toolbar.menuButton.gravity = Gravity.CENTER
        toolbar.menuButton.drawablePaddingLeft = ResourceUtils.getDimenPixelSize(R.dimen.D)
        toolbar.menuButton.drawableTint = ResourceUtils.getColorById(R.color.r)
        toolbar.menuButton.drawable = arrowDownDrawable
        // setCompoundDrawables uses each drawable's own bounds, so both arrows need them set. With
        // size 8 and dimension D 12, the bounds are (8, 0, 20, 12).
        arrowDownDrawable.setBounds(
            size,
            0,
            size + ResourceUtils.getDimenPixelSize(R.dimen.D),
            ResourceUtils.getDimenPixelSize(R.dimen.D)
        )
        arrowUpDrawable.setBounds(
            size,
            0,
            size + ResourceUtils.getDimenPixelSize(R.dimen.D),
            ResourceUtils.getDimenPixelSize(R.dimen.D)
        )
        // The up arrow marks a hidden album list, and showAlbums swaps in the down arrow once the
        // list becomes visible.
        toolbar.menuButton.setCompoundDrawables(null, null, arrowUpDrawable, null)
        // Toggles the album list; loads the folders when it is not shown yet
        toolbar.menuButton.setOnClickListener {
            if (binding.listLayout.visibility == View.VISIBLE) {
                binding.listLayout.visibility = View.GONE
                toolbar.menuButton.setCompoundDrawables(null, null, arrowUpDrawable, null)
            } else {
                presenter?.loadFolders()
            }
        }
        backButton?.text = ResourceUtils.getStringById(R.string.sa)
        // If initViews runs before onBundleReady, the adapter gets the default false.
        photoAdapter.free = isFree
        binding.secondRecyclerView.setHasFixedSize(true)
        binding.secondRecyclerView.layoutManager = gridLayoutManager
        binding.secondRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                ResourceUtils.getDimenPixelSize(R.dimen.L),
                4
            )
        )
        binding.secondRecyclerView.adapter = photoAdapter

        folderAdapter = ImageFolderAdapter(
            this,
            object : FolderViewHolder.OnFolderClickListener {
                // Shows the album name on the button, closes the list and asks the presenter for
                // that folder's photos by path.
                override fun onClick(vo: ImageFolderVO) {
                    LogUtils.w(vo)
                    toolbar.menuButton.text = vo.getName()
                    binding.listLayout.visibility = View.GONE
                    presenter?.showPictureFolder(vo.getFolderPath())
                    toolbar.menuButton.setCompoundDrawables(null, null, arrowUpDrawable, null)
                }
            })

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = folderAdapter
    }

    override fun onAllPhotosLoaded(allResult: LinkedHashMap<String, ImageFolderVO>) {
        LogUtils.i(allResult.size)

        // Once all folders are known, the grid starts on the "all_photo" folder.
        presenter?.showPictureFolder("all_photo")
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()

        presenter?.loadPictures()
    }

    override fun onBundleReady(bundle: Bundle) {
        isFree = bundle.getBoolean("-FREE_TAG-")
    }

    override fun requiresBundle(): Boolean {
        return true
    }

    /**
     * A plain back press closes without setting a result, and only a confirmed exit sends the
     * selection under "photos" with code 263.
     */
    override fun onBackPressed() {
        if (confirmed) {
            val intent = Intent()

            val bundle = Bundle()
            bundle.putParcelableArrayList("photos", photoAdapter.selectedImages)
            intent.putExtras(bundle)

            setResult(263, intent)
        }

        super.onBackPressed()
    }
}
