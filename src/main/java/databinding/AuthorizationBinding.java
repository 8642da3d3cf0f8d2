/*
 * Turns the inflated sign-in layout into typed fields. inflate creates the view tree, bind wraps
 * it, and the constructor looks up every view once, so later code reads fields instead of
 * searching. Required views go through require, which throws as soon as one is missing; only the
 * two sign-in label views may be absent. The credentials form shares both this root and the lookup
 * helper with AuthorizationFormBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewAnimator;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.DialogToolbarBinding;
import ch.laregione.app.R;

/**
 * Views of layout authorization: the sign-in screen. Its view animator holds the sign-in options
 * page (onboarding), the credentials form and the password recovery page, in that order.
 */
public final class AuthorizationBinding implements ViewBinding {
    public final View root;
    /** The scrolling content the window insets apply to. */
    public final View rootView;
    /** The screen's content below the toolbar (the root_view container). */
    public final View authorizationContent;
    public final DialogToolbarBinding toolbar;
    public final ViewAnimator viewAnimator;
    public final Onboarding onboarding;
    public final OnboardingAuthorization onboardingAuthorization;
    public final Recovery recovery;
    /** The credentials form (user name or e-mail, password, phone). */
    public final AuthorizationFormBinding form;
    @Nullable
    public final TextView signInLabel;
    @Nullable
    public final View signInDivider;

    /** The sign-in options page: its progress and the skip button. */
    public static final class Onboarding {
        public final View root;
        public final ProgressBar progressBar;
        public final TextView skipButton;

        Onboarding(View root, ProgressBar progressBar, TextView skipButton) {
            this.root = root;
            this.progressBar = progressBar;
            this.skipButton = skipButton;
        }
    }

    /** The sign-in systems' block of the options page. */
    public static final class OnboardingAuthorization {
        public final TextView onboardingAuthorizationTitle;
        public final TextView onboardingAuthorizationCaption;
        public final ProgressBar onboardingAuthorizationProgress;
        public final LinearLayout onboardingAuthorizationProviders;

        OnboardingAuthorization(TextView title, TextView caption, ProgressBar progress, LinearLayout providers) {
            this.onboardingAuthorizationTitle = title;
            this.onboardingAuthorizationCaption = caption;
            this.onboardingAuthorizationProgress = progress;
            this.onboardingAuthorizationProviders = providers;
        }
    }

    /** The password recovery page and its send button. */
    public static final class Recovery {
        public final View root;
        public final Button button;

        Recovery(View root, Button button) {
            this.root = root;
            this.button = button;
        }
    }

    /**
     * Every lookup happens here, in field order. The first missing required view throws, so no
     * binding object exists for an incomplete layout.
     */
    private AuthorizationBinding(View root) {
        this.root = root;
        this.rootView = require(root, R.id.root_view);
        // This is not a second lookup: authorizationContent and rootView are the same view object.
        this.authorizationContent = this.rootView;
        // The toolbar is an included layout: require finds its top view by the include's id, and
        // DialogToolbarBinding binds the views inside it.
        this.toolbar = DialogToolbarBinding.bind(require(root, R.id.authorization_toolbar));
        this.viewAnimator = require(root, R.id.view_flipper);
        this.onboarding = new Onboarding(require(root, R.id.authorization_onboarding),
                require(root, R.id.onboarding_progress_bar), require(root, R.id.onboarding_skip_button));
        this.onboardingAuthorization = new OnboardingAuthorization(require(root, R.id.onboarding_authorization_title),
                require(root, R.id.onboarding_authorization_caption), require(root, R.id.onboarding_authorization_progress),
                require(root, R.id.onboarding_authorization_providers));
        this.recovery = new Recovery(require(root, R.id.authorization_recovery), require(root, R.id.recovery_btn_recovery));
        // The form is bound on the screen's root rather than on a child, so its lookups search the
        // whole tree and form.getRoot() returns this same root.
        this.form = AuthorizationFormBinding.bind(root);
        // These two are looked up without require, so they stay null when the layout has no such
        // view; callers check them before use.
        this.signInLabel = ViewBindings.findChildViewById(root, R.id.sign_in_label);
        this.signInDivider = ViewBindings.findChildViewById(root, R.id.sign_in_divider);
    }

    public static AuthorizationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand, so bind always gets the new root.
        // parent only supplies layout parameters here, and it must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.authorization, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AuthorizationBinding bind(View view) {
        return new AuthorizationBinding(view);
    }

    /**
     * The view type is taken from the assignment and is not checked here, so a view of another
     * type fails with ClassCastException at the caller. A missing view throws with its resource
     * name, for example "Missing required view with ID: <package>:id/view_flipper". It is
     * package-visible so the form binding shares it.
     */
    static <T extends View> T require(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
