/*
 * Shows images full-screen in a bottom dialog with a swipeable pager that opens on a chosen image.
 * In multi-select mode, each page carries a badge that toggles selection through the listener, and
 * a status text shows the selected count and confirms the choice. Otherwise, each image loads with
 * progress, and a long press offers to save it. The chained setters must be called before
 * createDialog. The pager recycles at most four inflated page views, picked by position modulo
 * four.
 */
package com.allanex.widget.customDialogBuilder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.base.BaseActivity
import com.allanex.been.ImageMediaVO
import com.allanex.init.PingMeApplication
import com.allanex.ui.adapter.ImageSelectAdapter
import com.allanex.ui.viewHolder.MediaItemViewHolder
import com.allanex.utils.ImageSaver
import com.allanex.utils.ResourceUtils
import com.allanex.widget.BottomDialog
import com.allanex.widget.MyTextView
import com.allanex.widget.OperationHolder2
import com.allanex.widget.TipConfig
import com.allanex.widget.ViewCallback
import image.loader.ProgressListener
import com.bumptech.glide.Glide
import java.io.File

class ImagePreviewDialogBuilder {
    private val activity: BaseActivity
    private val paths = ArrayList<String>()
    private var currentIndex = 0
    /**
     * Kept as the caller's list reference, not copied; the count text and badge numbers read from
     * it.
     */
    private var selectedList = mutableListOf<ImageSelectAdapter.SelectedImage>()
    private var callback: MediaItemViewHolder.Listener? = null
    private var multiSelect: Boolean = false
    private var free: Boolean = false
    private var images = listOf<ImageMediaVO>()

    /**
     * Delegates with the current image's path, which must not be null.
     */
    constructor(activity: BaseActivity, ms: List<ImageMediaVO>, current: ImageMediaVO, selectedList: MutableList<ImageSelectAdapter.SelectedImage>) : this(activity,current.path!!,ms) {
        this.selectedList = selectedList
    }

    constructor(activity: BaseActivity, current: String, ms: List<ImageMediaVO>) {
        this.activity = activity
        // The paths and images stay aligned by index, because both come from the same list in the
        // same order.
        for (e in ms) paths.add(e.path!!)
        // Picks the first path equal to current; with no match, currentIndex stays 0. For example,
        // if current equals the third path, currentIndex is 2.
        for (size in paths.indices) if (paths[size] == current) {
            currentIndex = size
            break
        }
        this.images = ms
    }

    fun setMultiSelect(multi: Boolean) = apply { multiSelect = multi }
    fun setFree(free: Boolean) = apply { this.free = free }
    fun setCallback(callback: MediaItemViewHolder.Listener) = apply { this.callback = callback }

    // The names the image grid uses for the three above.
    fun setSelectable(multi: Boolean) = setMultiSelect(multi)
    fun setListener(callback: MediaItemViewHolder.Listener) = setCallback(callback)
    fun create() = createDialog()

    fun createDialog(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = BottomDialog(activity)
        val rootView = inflater.inflate(R.layout.Z, null)
        val statusText = rootView.findViewById<MyTextView>(R.id.u6)


        statusText.setSolid(ResourceUtils.getColorById(R.color.r))
        dialog.addContentView(rootView, ViewGroup.LayoutParams(-1, -1))

        val views = mutableListOf<View>()
        // A pool of up to four views; with fewer than four images, each position is below the pool
        // size, so position % 4 stays in range.
        val limit = if (paths.size < 4) paths.size else 4
        repeat(limit) {
            views.add(LayoutInflater.from(activity).inflate(R.layout.a0, null))
        }

        rootView.findViewById<ViewPager>(R.id.H8).run {
            adapter = object : PagerAdapter() {
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    // Page 5 uses views[1], the same slot as page 1. With the pager's default of
                    // one page kept on each side, at most three pages are attached at once, so a
                    // slot is free again before it is reused.
                    container.removeView(views[position % 4])
                }

                override fun getCount() = paths.size

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    LogUtils.w(paths)
                    LogUtils.w(images)
                    val _itemView = views[position % 4]
                    container.addView(_itemView)
                    val m = paths[position]
                    val imageView = _itemView.findViewById<ImageView>(R.id.v2)
                    val imageNine = _itemView.findViewById<OperationHolder2>(R.id.y)

                    // A placeholder stays until the real image arrives.
                    imageView.setImageDrawable(ResourceUtils.getDrawableById(R.mipmap.P1))

                    if(multiSelect){
                        LogUtils.w(images[position])
                        Glide.with(activity).load(File(images[position].path)).into(imageView)
                        val tvSelectStatus = _itemView.findViewById<MyTextView>(R.id.X)
                        tvSelectStatus.visibility = View.VISIBLE

                        // A local copy seeded from the item; toggling changes this copy and
                        // informs the listener.
                        var isSelected = images[position].isSelected

                        // 切换选择状态
                        fun toggleSelection() {
                            if (isSelected == true) {
                                isSelected = false
                                callback?.onSelectionChange(false, images[position])
                                tvSelectStatus.setDrawable(R.drawable.m)
                                tvSelectStatus.text = ""
                            } else {
                                // Selecting takes effect only if the listener returns true, so the
                                // listener can refuse it. The badge number then comes from the
                                // selectedList entry with the same path.
                                if (callback?.onSelectionChange(true, images[position]) == true) {
                                    isSelected = true
                                    selectedList.find { it.imageVo.path == m }?.let {
                                        tvSelectStatus.setDrawable(R.drawable.l)
                                        tvSelectStatus.text = it.number.toString()
                                    }
                                }
                            }
                            // Refreshes the count after each toggle.
                            showSelectedCount(statusText)
                        }

                        // 初始化状态显示
                        if (isSelected == true) {
                            selectedList.find { it.imageVo.path == m }?.let {
                                tvSelectStatus.setDrawable(R.drawable.l)
                                tvSelectStatus.text = it.number.toString()
                            }
                        } else {
                            tvSelectStatus.setDrawable(R.drawable.m)
                            tvSelectStatus.text = ""
                        }

                        // 设置点击事件（仅在多选模式下）
                        tvSelectStatus.setOnClickListener {
                            toggleSelection()
                        }

                        showSelectedCount(statusText)

                        statusText.visibility = View.VISIBLE
                        // In this mode the status text acts as the confirm button.
                        statusText.setOnClickListener {
                            confirmSelection(dialog)
                        }
                    }
                    else{

                    // 加载图片并在成功后绑定长按监听器
                    LogUtils.w(images)
                        PingMeApplication.instance.imageLoader.loadWithProgress(m,object : ProgressListener {
                        override fun onProgress(progress: Int) {
                        }

                        override fun onReady( d: Drawable?,  width: Int,  height: Int) {
                            LogUtils.i("ChatRoomActivity  Drawable $d width $width height $height m $m")
                            // With no drawable, the placeholder stays and no long-press is bound,
                            // so saving is offered only for a loaded image.
                            if (d == null) return
                            imageView.setImageDrawable(d)
                            imageNine.setOnLongClickListener { view ->
                                showSaveMenu(imageNine, d, m, view)

                            }
                        }
                    })
                        statusText.visibility = View.GONE
                    }
                    // 单击关闭对话框
                    imageNine.setOnClickListener { dismissDialog( dialog) }
                    return _itemView
                }

                // instantiateItem returns the page view itself as its key.
                override fun isViewFromObject(view: View, obj: Any) = view == obj
            }
            // Jumps without animation so the dialog opens on the chosen image.
            setCurrentItem(currentIndex, false)
            addOnPageChangeListener(
                object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        // Updates only once a scroll has settled exactly on a different page;
                        // confirmSelection uses this index.
                        if (positionOffset == 0f && positionOffsetPixels == 0 && position != currentIndex) {
                            currentIndex = position
                        }
                    }
                }
            )
        }
        return dialog
    }

    // 更新选择数量显示
    private fun showSelectedCount(statusText: MyTextView) {
        if (selectedList.isEmpty()) {
            statusText.text = ResourceUtils.getStringById(R.string.ta)
        } else {
            // With three selected, this shows the base string followed by "(3)".
            statusText.text = ResourceUtils.getStringById(R.string.ta) + "(" + selectedList.size.toString() + ")"
        }
    }

    // 确认选择并关闭对话框
    private fun confirmSelection(dialog: BottomDialog) {
        dialog.dismiss()
        // With nothing chosen, the image on screen is added, numbered by its index: on page 2 this
        // adds SelectedImage(images[2], 2). The listener's onCancel is then the only notice.
        if(selectedList.isEmpty())selectedList.add(ImageSelectAdapter.SelectedImage(
            images[currentIndex],currentIndex))
        callback?.onCancel()
    }

    private fun dismissDialog( dialog: BottomDialog) {
        dialog.dismiss()
    }

    private fun showSaveMenu( imageNine: OperationHolder2,d: Drawable,  m: String, view: View): Boolean {
        // Six ints: the view's window left and top, its right and bottom from the measured size,
        // then the touchX and touchY values.
        val location = IntArray(6).apply {
            val (x, y) = intArrayOf(0, 0).apply { imageNine.getLocationInWindow(this) }
            this[0] = x
            this[1] = y
            this[2] = x + imageNine.measuredWidth
            this[3] = y + imageNine.measuredHeight
            this[4] = imageNine.touchX
            this[5] = imageNine.touchY
        }
        PopupMenuBuilder(activity)
            .setLocation(location)
            .addItem(
                TipConfig(
                    R.string.Wa,
                    object :
                        ViewCallback {
                        override fun onViewClick(v: View) {
                            // Saves the drawable shown on this page together with its path.
                            ImageSaver.save(d, m, activity)
                        }
                    })
            )
            .build().show()
        // Reports the long press as consumed.
        return true
    }
}
