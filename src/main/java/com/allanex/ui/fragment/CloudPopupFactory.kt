/*
 * Shows a full-screen dialog that offers two actions for an AccountInfo, with its content pushed
 * down to a vertical position the caller supplies. create puts the account and the y value into
 * the arguments Bundle. onViewCreated reads them back, sets the top padding of container k3 from
 * that y, and wires the title and the description of each action to a navigation helper. Each
 * helper starts its activity with this fragment as the source and then dismisses the dialog, and
 * tapping a8 only dismisses it.
 */
package com.allanex.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.LogUtils
import com.allanex.R
import com.allanex.been.AccountInfo
import com.allanex.ui.activity.AddContactActivity
import com.allanex.ui.activity.AddToExistCloudActivity
import com.allanex.utils.ResourceUtils
import com.allanex.utils.ScreenUtils
import com.allanex.widget.MyTextView

class CloudPopupFactory : DialogFragment(){

    companion object{
        /**
         * Passing values through arguments lets the fragment be recreated by the FragmentManager
         * with the same account and position; a locationY of 0 is read later as no anchor.
         */
        fun create(accountInfo: AccountInfo,locationY:Int): CloudPopupFactory {
            val fragment = CloudPopupFactory()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            bundle.putInt("locationY", locationY)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts the activity before dismissing, so the fragment is still attached when it is passed
     * to start.
     */
    private fun navigateToAddContact(accountInfo: AccountInfo){
        AddContactActivity.start(this@CloudPopupFactory,accountInfo)
        dismiss()

    }
    private fun navigateToAddToCloud(accountInfo: AccountInfo){
        AddToExistCloudActivity.start(this@CloudPopupFactory,accountInfo)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.n0,container,false)
    }

    /**
     * Window attributes are set here because the dialog window exists by onStart; the window fills
     * the screen and dims what is behind it by 0.3, so only the padding set in onViewCreated
     * places the content.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(48)
        dialog?.window?.attributes?.dimAmount=0.3f
        val params = dialog?.window?.attributes!!
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.setAttributes(params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val accountInfo = arguments?.getSerializable("accountInfo") as AccountInfo
        val locationY = arguments?.getInt("locationY",0)
        // A zero or absent locationY gives k3 no top padding, so the content sits at the top of
        // the window.
        if (locationY!=null && locationY!=0){
           val screenCenterY = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()/2
           val statusHeight = ScreenUtils.getStatusBarHeight()
            LogUtils.i("$screenCenterY","$statusHeight",locationY)
            // Anchors below half of getScreenHeight() also subtract dimen E. For example, with locationY
            // 1500, inset 80 and E 200, the top padding is 1220. Above the midpoint it would be
            // 1420.
            if (locationY>screenCenterY){
                view.findViewById<LinearLayout>(R.id.k3).setPadding(0,locationY-statusHeight-ResourceUtils.getDimenPixelSize(R.dimen.E),0,0)
            }else{
                view.findViewById<LinearLayout>(R.id.k3).setPadding(0,locationY-statusHeight,0,0)
            }
        }else{
            view.findViewById<LinearLayout>(R.id.k3).setPadding(0,0,0,0)
        }
           // Tapping a8 closes the dialog without starting any activity.
           view.findViewById<MyTextView>(R.id.a8).setOnClickListener {
            dismiss()
        }
        // The title and the description of an action both take the tap, so either part of a row
        // opens the same screen.
        val addContactDesc = view.findViewById<TextView>(R.id.U7)
        val addContactTitle = view.findViewById<MyTextView>(R.id.s2)
        addContactDesc.setOnClickListener { navigateToAddContact(accountInfo) }
        addContactTitle.setOnClickListener { navigateToAddContact(accountInfo) }
        val addToCloudDesc = view.findViewById<MyTextView>(R.id.Z7)
        val addToCloudTitle = view.findViewById<MyTextView>(R.id.t2)
        addToCloudDesc.setOnClickListener { navigateToAddToCloud(accountInfo) }
        addToCloudTitle.setOnClickListener { navigateToAddToCloud(accountInfo) }
        super.onViewCreated(view, savedInstanceState)
    }

}
