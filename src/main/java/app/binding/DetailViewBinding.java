/*
 * Holds typed references to the views of one inflated screen layout whose root is a
 * CoordinatorLayout, so callers use fields instead of repeated view lookups. The static bind
 * method is the only code that builds an instance: it looks up each required child by resource id
 * in a fixed order and stops at the first one that is absent. Otherwise it passes every found view
 * to the private constructor, which stores them in final public fields. getRoot hands back the
 * same root view that bind received. Nothing here inflates a layout, so the caller must inflate it
 * first and pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allanex.R;
import com.allanex.widget.MyTextView;

public final class DetailViewBinding implements ViewBinding {
  /**
   * Kept private and read only through getRoot; it is the very view given to bind, after a cast to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MyTextView captionText;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final ImageView sectionIcon;

  /**
   * Declared as plain TextView while nearby cells are MyTextView; the field type, the constructor
   * parameter and the local in bind must all agree, or the code will not compile.
   */
  @NonNull
  public final TextView detailCell;

  @NonNull
  public final MyTextView detailCell1;

  @NonNull
  public final MyTextView detailCell2;

  @NonNull
  public final MyTextView detailCell3;

  @NonNull
  public final RelativeLayout headerCell;

  @NonNull
  public final TextView detailCell4;

  @NonNull
  public final LinearLayout bodyCell;

  @NonNull
  public final MyTextView detailCell5;

  @NonNull
  public final LinearLayout footerCell;

  @NonNull
  public final MyTextView detailCell6;

  @NonNull
  public final TextView detailCell7;

  @NonNull
  public final MyTextView detailCell8;

  /**
   * Typed as plain View, so callers get only View methods on it unless they cast it themselves;
   * the lookup in bind accepts any view class under this id.
   */
  @NonNull
  public final View logText;

  @NonNull
  public final MyTextView detailCell10;

  @NonNull
  public final MyTextView detailCell11;

  @NonNull
  public final LinearLayout downSec1;

  @NonNull
  public final TextView downSec1Cell1;

  @NonNull
  public final MyTextView downSec1Cell2;

  @NonNull
  public final View downDash;

  @NonNull
  public final LinearLayout editAddress;

  /**
   * editIcon is a TextView and editTitle, below, is an ImageView; bind looks them up with these
   * same types, so a layout that used other widget classes for these ids would fail there with a
   * ClassCastException.
   */
  @NonNull
  public final TextView editIcon;

  @NonNull
  public final ImageView editTitle;

  @NonNull
  public final LinearLayout downSec2;

  @NonNull
  public final MyTextView downSec2Cell1;

  @NonNull
  public final LinearLayout downSec3;

  @NonNull
  public final MyTextView downSec3Cell1;

  @NonNull
  public final LinearLayout downSec4;

  @NonNull
  public final MyTextView downSec4Cell1;

  @NonNull
  public final MyTextView detailCell12;

  @NonNull
  public final MyTextView detailCell13;

  @NonNull
  public final MyTextView detailCell14;

  @NonNull
  public final MyTextView detailCell15;

  @NonNull
  public final TextView detailCell16;

  @NonNull
  public final MyTextView detailCell17;

  @NonNull
  public final LinearLayout downSec5;

  @NonNull
  public final MyTextView downSec5Cell1;

  @NonNull
  public final RelativeLayout itemCell;

  @NonNull
  public final MyTextView detailCell18;

  @NonNull
  public final LinearLayout downSec6;

  @NonNull
  public final View downDivider;

  @NonNull
  public final LinearLayout editCell;

  @NonNull
  public final ImageView editCellIcon;

  @NonNull
  public final MyTextView editCellText;

  @NonNull
  public final TextView detailCell19;

  @NonNull
  public final MyTextView detailCell20;

  @NonNull
  public final MyTextView detailCell21;

  @NonNull
  public final RelativeLayout rightCell;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final LinearLayout downSec7;

  @NonNull
  public final TextView downSec7Cell1;

  @NonNull
  public final TextView downSec7Cell2;

  /**
   * Held as plain View, as are downDash and downDivider, so any widget class under these ids binds
   * without a cast failure.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MyTextView detailCell22;

  @NonNull
  public final LinearLayout downSec8;

  @NonNull
  public final TextView downSec8Cell1;

  @NonNull
  public final TextView downSec8Cell2;

  @NonNull
  public final MyTextView detailCell23;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Private, so instances come only from bind, which has already checked every view. Many
   * parameters share the MyTextView or TextView type, so swapping two arguments in the call at the
   * end of bind still compiles but binds fields to the wrong views; keep this parameter order and
   * that call's argument order in step.
   */
  private DetailViewBinding(@NonNull CoordinatorLayout rootView, @NonNull MyTextView captionText,
      @NonNull ImageView cancelIcon, @NonNull ImageView sectionIcon, @NonNull TextView detailCell,
      @NonNull MyTextView detailCell1, @NonNull MyTextView detailCell2,
      @NonNull MyTextView detailCell3, @NonNull RelativeLayout headerCell,
      @NonNull TextView detailCell4, @NonNull LinearLayout bodyCell, @NonNull MyTextView detailCell5,
      @NonNull LinearLayout footerCell, @NonNull MyTextView detailCell6,
      @NonNull TextView detailCell7, @NonNull MyTextView detailCell8, @NonNull View logText,
      @NonNull MyTextView detailCell10, @NonNull MyTextView detailCell11,
      @NonNull LinearLayout downSec1, @NonNull TextView downSec1Cell1,
      @NonNull MyTextView downSec1Cell2, @NonNull View downDash, @NonNull LinearLayout editAddress,
      @NonNull TextView editIcon, @NonNull ImageView editTitle, @NonNull LinearLayout downSec2,
      @NonNull MyTextView downSec2Cell1, @NonNull LinearLayout downSec3,
      @NonNull MyTextView downSec3Cell1, @NonNull LinearLayout downSec4,
      @NonNull MyTextView downSec4Cell1, @NonNull MyTextView detailCell12,
      @NonNull MyTextView detailCell13, @NonNull MyTextView detailCell14,
      @NonNull MyTextView detailCell15, @NonNull TextView detailCell16,
      @NonNull MyTextView detailCell17, @NonNull LinearLayout downSec5,
      @NonNull MyTextView downSec5Cell1, @NonNull RelativeLayout itemCell,
      @NonNull MyTextView detailCell18, @NonNull LinearLayout downSec6, @NonNull View downDivider,
      @NonNull LinearLayout editCell, @NonNull ImageView editCellIcon,
      @NonNull MyTextView editCellText, @NonNull TextView detailCell19,
      @NonNull MyTextView detailCell20, @NonNull MyTextView detailCell21,
      @NonNull RelativeLayout rightCell, @NonNull TextView rightText,
      @NonNull LinearLayout downSec7, @NonNull TextView downSec7Cell1,
      @NonNull TextView downSec7Cell2, @NonNull View bottomDivider,
      @NonNull MyTextView detailCell22, @NonNull LinearLayout downSec8,
      @NonNull TextView downSec8Cell1, @NonNull TextView downSec8Cell2,
      @NonNull MyTextView detailCell23, @NonNull RelativeLayout footerLayout) {
    // Plain stores with no checks; all null checks happen earlier, in bind.
    this.rootView = rootView;
    this.captionText = captionText;
    this.cancelIcon = cancelIcon;
    this.sectionIcon = sectionIcon;
    this.detailCell = detailCell;
    this.detailCell1 = detailCell1;
    this.detailCell2 = detailCell2;
    this.detailCell3 = detailCell3;
    this.headerCell = headerCell;
    this.detailCell4 = detailCell4;
    this.bodyCell = bodyCell;
    this.detailCell5 = detailCell5;
    this.footerCell = footerCell;
    this.detailCell6 = detailCell6;
    this.detailCell7 = detailCell7;
    this.detailCell8 = detailCell8;
    this.logText = logText;
    this.detailCell10 = detailCell10;
    this.detailCell11 = detailCell11;
    this.downSec1 = downSec1;
    this.downSec1Cell1 = downSec1Cell1;
    this.downSec1Cell2 = downSec1Cell2;
    this.downDash = downDash;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.editTitle = editTitle;
    this.downSec2 = downSec2;
    this.downSec2Cell1 = downSec2Cell1;
    this.downSec3 = downSec3;
    this.downSec3Cell1 = downSec3Cell1;
    this.downSec4 = downSec4;
    this.downSec4Cell1 = downSec4Cell1;
    this.detailCell12 = detailCell12;
    this.detailCell13 = detailCell13;
    this.detailCell14 = detailCell14;
    this.detailCell15 = detailCell15;
    this.detailCell16 = detailCell16;
    this.detailCell17 = detailCell17;
    this.downSec5 = downSec5;
    this.downSec5Cell1 = downSec5Cell1;
    this.itemCell = itemCell;
    this.detailCell18 = detailCell18;
    this.downSec6 = downSec6;
    this.downDivider = downDivider;
    this.editCell = editCell;
    this.editCellIcon = editCellIcon;
    this.editCellText = editCellText;
    this.detailCell19 = detailCell19;
    this.detailCell20 = detailCell20;
    this.detailCell21 = detailCell21;
    this.rightCell = rightCell;
    this.rightText = rightText;
    this.downSec7 = downSec7;
    this.downSec7Cell1 = downSec7Cell1;
    this.downSec7Cell2 = downSec7Cell2;
    this.bottomDivider = bottomDivider;
    this.detailCell22 = detailCell22;
    this.downSec8 = downSec8;
    this.downSec8Cell1 = downSec8Cell1;
    this.downSec8Cell2 = downSec8Cell2;
    this.detailCell23 = detailCell23;
    this.footerLayout = footerLayout;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers need no
   * cast to use it as one.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the root of an already inflated layout of this screen. Each lookup
   * searches the views below rootView, not rootView itself. The result is either a binding with
   * every field set or a thrown exception; it never returns a partly filled binding.
   */
  @NonNull
  public static DetailViewBinding bind(@NonNull View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    // The labeled block lets each failed check jump past the return with one break, instead of
    // nesting every later lookup inside the previous check.
    missingId: {
      // id is set before each lookup and left holding that value, so whichever check breaks out,
      // id still names the view it was looking for when the code after the block builds the
      // message.
      id = R.id.caption_text;
      // The generic result type is taken from the local, so a view that exists under this id but
      // is not a MyTextView fails with a ClassCastException at this assignment rather than with
      // the missing-view exception.
      MyTextView captionText = ViewBindings.findChildViewById(rootView, id);
      // A null here means no view below rootView has this id; the break skips all later lookups,
      // so if caption_text and footer_layout were both absent, only caption_text would be
      // reported.
      if (captionText == null) {
        break missingId;
      }

      // Same pattern with ImageView; a view of a non-ImageView class under cancel_icon would throw
      // ClassCastException here.
      id = R.id.cancel_icon;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.section_icon;
      ImageView sectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (sectionIcon == null) {
        break missingId;
      }

      // Declared TextView here, so any TextView subclass in the layout is accepted; the MyTextView
      // locals are stricter and accept only MyTextView or its subclasses.
      id = R.id.detail_cell;
      TextView detailCell = ViewBindings.findChildViewById(rootView, id);
      if (detailCell == null) {
        break missingId;
      }

      id = R.id.detail_cell1;
      MyTextView detailCell1 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell1 == null) {
        break missingId;
      }

      id = R.id.detail_cell2;
      MyTextView detailCell2 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell2 == null) {
        break missingId;
      }

      id = R.id.detail_cell3;
      MyTextView detailCell3 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell3 == null) {
        break missingId;
      }

      // Every lookup starts from rootView, not from an earlier container such as this one, so the
      // order of lookups does not have to follow the view tree; it only decides which absent id is
      // reported first.
      id = R.id.header_cell;
      RelativeLayout headerCell = ViewBindings.findChildViewById(rootView, id);
      if (headerCell == null) {
        break missingId;
      }

      id = R.id.detail_cell4;
      TextView detailCell4 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell4 == null) {
        break missingId;
      }

      id = R.id.body_cell;
      LinearLayout bodyCell = ViewBindings.findChildViewById(rootView, id);
      if (bodyCell == null) {
        break missingId;
      }

      id = R.id.detail_cell5;
      MyTextView detailCell5 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell5 == null) {
        break missingId;
      }

      id = R.id.footer_cell;
      LinearLayout footerCell = ViewBindings.findChildViewById(rootView, id);
      if (footerCell == null) {
        break missingId;
      }

      id = R.id.detail_cell6;
      MyTextView detailCell6 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell6 == null) {
        break missingId;
      }

      id = R.id.detail_cell7;
      TextView detailCell7 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell7 == null) {
        break missingId;
      }

      id = R.id.detail_cell8;
      MyTextView detailCell8 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell8 == null) {
        break missingId;
      }

      // log_text is fetched as plain View, so this check can fail only by absence, never by class.
      id = R.id.log_text;
      View logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      id = R.id.detail_cell10;
      MyTextView detailCell10 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell10 == null) {
        break missingId;
      }

      id = R.id.detail_cell11;
      MyTextView detailCell11 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell11 == null) {
        break missingId;
      }

      id = R.id.down_sec1;
      LinearLayout downSec1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec1 == null) {
        break missingId;
      }

      // Cells of one section can differ in type: down_sec1_cell1 must be a TextView while
      // down_sec1_cell2, next, must be a MyTextView.
      id = R.id.down_sec1_cell1;
      TextView downSec1Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec1Cell1 == null) {
        break missingId;
      }

      id = R.id.down_sec1_cell2;
      MyTextView downSec1Cell2 = ViewBindings.findChildViewById(rootView, id);
      if (downSec1Cell2 == null) {
        break missingId;
      }

      id = R.id.down_dash;
      View downDash = ViewBindings.findChildViewById(rootView, id);
      if (downDash == null) {
        break missingId;
      }

      id = R.id.edit_address;
      LinearLayout editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      TextView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.edit_title;
      ImageView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.down_sec2;
      LinearLayout downSec2 = ViewBindings.findChildViewById(rootView, id);
      if (downSec2 == null) {
        break missingId;
      }

      id = R.id.down_sec2_cell1;
      MyTextView downSec2Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec2Cell1 == null) {
        break missingId;
      }

      id = R.id.down_sec3;
      LinearLayout downSec3 = ViewBindings.findChildViewById(rootView, id);
      if (downSec3 == null) {
        break missingId;
      }

      id = R.id.down_sec3_cell1;
      MyTextView downSec3Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec3Cell1 == null) {
        break missingId;
      }

      id = R.id.down_sec4;
      LinearLayout downSec4 = ViewBindings.findChildViewById(rootView, id);
      if (downSec4 == null) {
        break missingId;
      }

      id = R.id.down_sec4_cell1;
      MyTextView downSec4Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec4Cell1 == null) {
        break missingId;
      }

      id = R.id.detail_cell12;
      MyTextView detailCell12 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell12 == null) {
        break missingId;
      }

      id = R.id.detail_cell13;
      MyTextView detailCell13 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell13 == null) {
        break missingId;
      }

      id = R.id.detail_cell14;
      MyTextView detailCell14 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell14 == null) {
        break missingId;
      }

      id = R.id.detail_cell15;
      MyTextView detailCell15 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell15 == null) {
        break missingId;
      }

      id = R.id.detail_cell16;
      TextView detailCell16 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell16 == null) {
        break missingId;
      }

      id = R.id.detail_cell17;
      MyTextView detailCell17 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell17 == null) {
        break missingId;
      }

      id = R.id.down_sec5;
      LinearLayout downSec5 = ViewBindings.findChildViewById(rootView, id);
      if (downSec5 == null) {
        break missingId;
      }

      id = R.id.down_sec5_cell1;
      MyTextView downSec5Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec5Cell1 == null) {
        break missingId;
      }

      id = R.id.item_cell;
      RelativeLayout itemCell = ViewBindings.findChildViewById(rootView, id);
      if (itemCell == null) {
        break missingId;
      }

      id = R.id.detail_cell18;
      MyTextView detailCell18 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell18 == null) {
        break missingId;
      }

      id = R.id.down_sec6;
      LinearLayout downSec6 = ViewBindings.findChildViewById(rootView, id);
      if (downSec6 == null) {
        break missingId;
      }

      // down_divider, like log_text, is fetched as plain View, so only its absence can stop bind
      // here.
      id = R.id.down_divider;
      View downDivider = ViewBindings.findChildViewById(rootView, id);
      if (downDivider == null) {
        break missingId;
      }

      id = R.id.edit_cell;
      LinearLayout editCell = ViewBindings.findChildViewById(rootView, id);
      if (editCell == null) {
        break missingId;
      }

      id = R.id.edit_cell_icon;
      ImageView editCellIcon = ViewBindings.findChildViewById(rootView, id);
      if (editCellIcon == null) {
        break missingId;
      }

      id = R.id.edit_cell_text;
      MyTextView editCellText = ViewBindings.findChildViewById(rootView, id);
      if (editCellText == null) {
        break missingId;
      }

      id = R.id.detail_cell19;
      TextView detailCell19 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell19 == null) {
        break missingId;
      }

      id = R.id.detail_cell20;
      MyTextView detailCell20 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell20 == null) {
        break missingId;
      }

      id = R.id.detail_cell21;
      MyTextView detailCell21 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell21 == null) {
        break missingId;
      }

      id = R.id.right_cell;
      RelativeLayout rightCell = ViewBindings.findChildViewById(rootView, id);
      if (rightCell == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.down_sec7;
      LinearLayout downSec7 = ViewBindings.findChildViewById(rootView, id);
      if (downSec7 == null) {
        break missingId;
      }

      id = R.id.down_sec7_cell1;
      TextView downSec7Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec7Cell1 == null) {
        break missingId;
      }

      id = R.id.down_sec7_cell2;
      TextView downSec7Cell2 = ViewBindings.findChildViewById(rootView, id);
      if (downSec7Cell2 == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.detail_cell22;
      MyTextView detailCell22 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell22 == null) {
        break missingId;
      }

      id = R.id.down_sec8;
      LinearLayout downSec8 = ViewBindings.findChildViewById(rootView, id);
      if (downSec8 == null) {
        break missingId;
      }

      // Both cells of down_sec8 are plain TextView lookups; any TextView subclass placed under
      // these ids binds.
      id = R.id.down_sec8_cell1;
      TextView downSec8Cell1 = ViewBindings.findChildViewById(rootView, id);
      if (downSec8Cell1 == null) {
        break missingId;
      }

      id = R.id.down_sec8_cell2;
      TextView downSec8Cell2 = ViewBindings.findChildViewById(rootView, id);
      if (downSec8Cell2 == null) {
        break missingId;
      }

      id = R.id.detail_cell23;
      MyTextView detailCell23 = ViewBindings.findChildViewById(rootView, id);
      if (detailCell23 == null) {
        break missingId;
      }

      // The final required id; passing this check means every lookup above returned a view, which
      // the constructor's @NonNull fields rely on.
      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only now, after all lookups, so a root of another
      // class passes every lookup and then fails here with ClassCastException instead of the
      // missing-view exception.
      return new DetailViewBinding((CoordinatorLayout) rootView, captionText, cancelIcon,
          sectionIcon, detailCell, detailCell1, detailCell2, detailCell3, headerCell, detailCell4,
          bodyCell, detailCell5, footerCell, detailCell6, detailCell7, detailCell8, logText,
          detailCell10, detailCell11, downSec1, downSec1Cell1, downSec1Cell2, downDash,
          editAddress, editIcon, editTitle, downSec2, downSec2Cell1, downSec3, downSec3Cell1,
          downSec4, downSec4Cell1, detailCell12, detailCell13, detailCell14, detailCell15,
          detailCell16, detailCell17, downSec5, downSec5Cell1, itemCell, detailCell18, downSec6,
          downDivider, editCell, editCellIcon, editCellText, detailCell19, detailCell20,
          detailCell21, rightCell, rightText, downSec7, downSec7Cell1, downSec7Cell2,
          bottomDivider, detailCell22, downSec8, downSec8Cell1, downSec8Cell2, detailCell23,
          footerLayout);
    }
    // Reached only through a break, so id is the first required child that was not found. The name
    // comes back as package:type/entry. For example, a missing caption gives
    // "com.allanex:id/caption_text".
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix and the name. For example: "Missing required view with
    // ID: com.allanex:id/footer_layout". Callers see a NullPointerException, not a resource or
    // state exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
