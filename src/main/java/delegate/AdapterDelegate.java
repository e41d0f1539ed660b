package delegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.been.MelteRex;
import com.allanex.been.MelteRexListVO;
import com.allanex.ui.adapter.MelteRexListAdapter;

/**
 * Supplies the rows of a MelteRexListAdapter: row count, view types, holders and binding all come
 * from the delegate, so the adapter can switch between list styles.
 */
public interface AdapterDelegate {
  /**
   * Rows beyond the phones themselves, such as action and toggle rows.
   */
  int getMoreRowCount(MelteRexListVO data);

  int getItemCount(MelteRexListVO data);

  boolean isShowMore(MelteRexListVO data);

  MelteRex getSelectedPhone();

  /**
   * While true, a tapped phone is reported to the adapter's listener.
   */
  boolean isFullSpan();

  void updateData(MelteRexListVO data, boolean showAnonymous, boolean showVerificationCode);

  void setItemListener(MelteRexListAdapter.PhoneSelectListener listener);

  void setShowing(boolean showing);

  void reset();

  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

  int getItemViewType(int position, MelteRexListVO data);

  void clearState();

  void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, MelteRexListVO data,
      MelteRexListAdapter.MelteRexListener listener,
      MelteRexListAdapter.PositionClickListener change);
}
