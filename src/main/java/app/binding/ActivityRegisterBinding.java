package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.allanex.R;
import com.coorchice.library.SuperTextView;

/**
 * Binding for layout R.layout.activity_register: the phone or e-mail sign-in form with its code
 * buttons, countdowns and verification web view.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarHeaderBinding toolbarMainTitleBar;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final SuperTextView tabPhone;

  @NonNull
  public final SuperTextView tabEmail;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout modeSwitcher;

  @NonNull
  public final FrameLayout countrySelector;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout updatePhoneLayout;

  @NonNull
  public final TextView phoneTip;

  @NonNull
  public final TextView setPhoneTip;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final SuperTextView next;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final SuperTextView nextVoice;

  @NonNull
  public final TextView countdownVoice;

  @NonNull
  public final SuperTextView nextEmail;

  @NonNull
  public final TextView countdownEmail;

  @NonNull
  public final WebView wvSlidingBar;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarHeaderBinding toolbarMainTitleBar, @NonNull LinearLayout tabLayout,
      @NonNull SuperTextView tabPhone, @NonNull SuperTextView tabEmail,
      @NonNull TextView description, @NonNull FrameLayout modeSwitcher,
      @NonNull FrameLayout countrySelector, @NonNull LinearLayout phoneLayout,
      @NonNull LinearLayout updatePhoneLayout, @NonNull TextView phoneTip,
      @NonNull TextView setPhoneTip, @NonNull LinearLayout emailLayout, @NonNull EditText input,
      @NonNull LinearLayout optionsLayout, @NonNull SuperTextView next, @NonNull TextView countdown,
      @NonNull SuperTextView nextVoice, @NonNull TextView countdownVoice,
      @NonNull SuperTextView nextEmail, @NonNull TextView countdownEmail,
      @NonNull WebView wvSlidingBar) {
    this.rootView = rootView;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.tabLayout = tabLayout;
    this.tabPhone = tabPhone;
    this.tabEmail = tabEmail;
    this.description = description;
    this.modeSwitcher = modeSwitcher;
    this.countrySelector = countrySelector;
    this.phoneLayout = phoneLayout;
    this.updatePhoneLayout = updatePhoneLayout;
    this.phoneTip = phoneTip;
    this.setPhoneTip = setPhoneTip;
    this.emailLayout = emailLayout;
    this.input = input;
    this.optionsLayout = optionsLayout;
    this.next = next;
    this.countdown = countdown;
    this.nextVoice = nextVoice;
    this.countdownVoice = countdownVoice;
    this.nextEmail = nextEmail;
    this.countdownEmail = countdownEmail;
    this.wvSlidingBar = wvSlidingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.register_toolbar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      ToolbarHeaderBinding binding_toolbarMainTitleBar = ToolbarHeaderBinding.bind(toolbarMainTitleBar);

      id = R.id.register_tabs;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.register_tab_phone;
      SuperTextView tabPhone = ViewBindings.findChildViewById(rootView, id);
      if (tabPhone == null) {
        break missingId;
      }

      id = R.id.register_tab_email;
      SuperTextView tabEmail = ViewBindings.findChildViewById(rootView, id);
      if (tabEmail == null) {
        break missingId;
      }

      id = R.id.register_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.register_mode_switcher;
      FrameLayout modeSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitcher == null) {
        break missingId;
      }

      id = R.id.register_country_selector;
      FrameLayout countrySelector = ViewBindings.findChildViewById(rootView, id);
      if (countrySelector == null) {
        break missingId;
      }

      id = R.id.register_phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.register_update_phone_layout;
      LinearLayout updatePhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (updatePhoneLayout == null) {
        break missingId;
      }

      id = R.id.register_phone_tip;
      TextView phoneTip = ViewBindings.findChildViewById(rootView, id);
      if (phoneTip == null) {
        break missingId;
      }

      id = R.id.register_set_phone_tip;
      TextView setPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (setPhoneTip == null) {
        break missingId;
      }

      id = R.id.register_email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.register_input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.register_options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.register_next;
      SuperTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.register_countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.register_next_voice;
      SuperTextView nextVoice = ViewBindings.findChildViewById(rootView, id);
      if (nextVoice == null) {
        break missingId;
      }

      id = R.id.register_countdown_voice;
      TextView countdownVoice = ViewBindings.findChildViewById(rootView, id);
      if (countdownVoice == null) {
        break missingId;
      }

      id = R.id.register_next_email;
      SuperTextView nextEmail = ViewBindings.findChildViewById(rootView, id);
      if (nextEmail == null) {
        break missingId;
      }

      id = R.id.register_countdown_email;
      TextView countdownEmail = ViewBindings.findChildViewById(rootView, id);
      if (countdownEmail == null) {
        break missingId;
      }

      id = R.id.register_web_view;
      WebView wvSlidingBar = ViewBindings.findChildViewById(rootView, id);
      if (wvSlidingBar == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((LinearLayout) rootView, binding_toolbarMainTitleBar,
          tabLayout, tabPhone, tabEmail, description, modeSwitcher, countrySelector, phoneLayout,
          updatePhoneLayout, phoneTip, setPhoneTip, emailLayout, input, optionsLayout, next,
          countdown, nextVoice, countdownVoice, nextEmail, countdownEmail, wvSlidingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
