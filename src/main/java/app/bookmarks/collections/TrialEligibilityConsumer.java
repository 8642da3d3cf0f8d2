/*
 * Handles an asynchronous result in one of two ways, chosen by mode. Mode 0 merges a loaded page
 * of feed items into a FeedAdapter: it either re-requests a load, inserts a blocking item or
 * appends the page, then restores the footer and fires a one-shot refresh callback. Any other mode
 * reads a trial-eligibility result for a TrialPresenter and either offers a promo trial in a
 * confirmation dialog or shows an error dialog, reloads services and posts a TrialEvent. The
 * refresh flag clears the adapter first in mode 0 and gates the offer dialog in the other mode.
 */
package app.bookmarks.collections;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;

import ch.laregione.app.R;

import com.applovin.impl.j9_2;
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;
import com.evsanor.dravino.android.registration.PromoCampaign;
import com.evsanor.dravino.android.registration.Subscription;

import accounts.ActionDialogListener;

import app.DraviNoApp;
import app.cache.EventBus;
import app.dialog.DialogButtonListener;
import app.dialog.MainDialogListener;
import app.dialog.TrialConfirmListener;
import app.dialog.TrialDismissListener;
import app.dialog.TrialPresenter;
import app.dialog.TrialYesListener;
import app.feed.items.FeedItem;
import app.items.BaseItem;
import app.ui3.DismissListener;

import events.TrialEvent;

import functions.ResultConsumer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.theme.ThemedContext;

import util.StringTemplates;
import util.TrialEligibilityResult;

public final class TrialEligibilityConsumer implements ResultConsumer {
    public final int mode;
    public final Object target;
    public final boolean refresh;

    public TrialEligibilityConsumer(boolean z, int i, Object obj) {
        this.mode = i;
        this.target = obj;
        this.refresh = z;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                // Appends a loaded page of feed items.
                List list2 = (List) obj;
                FeedAdapter feedAdapter = (FeedAdapter) this.target;
                final boolean z3 = this.refresh;
                // With refresh set, clearItems and a full data-set notification run before
                // anything else, even when the page ends up triggering a retry load.
                if (z3) {
                    feedAdapter.clearItems();
                    feedAdapter.notifyDataSetChanged();
                }
                // Only a grouped feed whose page came back empty while the repository is not yet
                // loaded skips the merge and calls loadItems(true, refresh) again; the loading
                // flag and footer are left as they were.
                if (!feedAdapter.shouldGroupSections() || list2.size() != 0 || feedAdapter.repository.isLoaded()) {
                    feedAdapter.trimFooter();
                    feedAdapter.loading = false;
                    LinkedList list3 = feedAdapter.items;
                    final FeedItem loadingListener = feedAdapter.blockListener;
                    // The blocking item takes the page's place only when blockListener is set, the
                    // repository is loaded, and its items are empty or start with type 6; in every
                    // other case the page is appended.
                    if (loadingListener == null || !feedAdapter.repository.isLoaded() || (feedAdapter.repository.getItems().size() != 0 && feedAdapter.repository.getItems().get(0).getType() != 6)) {
                        list3.addAll(list2);
                        // The start index is computed after addAll: with 10 rows before and a
                        // 5-item page, the size is 15, so rows 10 to 14 are reported, and the same
                        // start and count go to sizeChanges.
                        feedAdapter.notifyItemRangeInserted(Math.max(0, list3.size() - list2.size()), list2.size());
                        Pair pair = new Pair<>(Math.max(0, list3.size() - list2.size()), list2.size());
                        feedAdapter.sizeChanges.onNext(pair);
                    } else {
                        list3.add(new BaseItem(loadingListener));
                        feedAdapter.notifyItemInserted(list3.size() - 1);
                    }
                    feedAdapter.addFooter();
                    feedAdapter.loading = false;
                    // onRefresh is cleared before it runs, so it fires once per load, and a new
                    // callback assigned inside it is kept.
                    final Runnable runnable = feedAdapter.onRefresh;
                    if (runnable != null) {
                        feedAdapter.onRefresh = null;
                        runnable.run();
                    }
                } else {
                    feedAdapter.loadItems(true, z3);
                }
                return;
            }
            default: {
                // Reacts to the result of the trial eligibility check.
                final TrialEligibilityResult result = (TrialEligibilityResult) obj;
                final TrialPresenter trialPresenter = (TrialPresenter) this.target;
                SparseArray extras = (SparseArray) result.extras;
                final boolean z2 = this.refresh;
                final TrialEligibilityResponse trialEligibilityResponse = (TrialEligibilityResponse) result.response;
                final List<Subscription> list = (List) result.subscriptions;
                // Only the first subscription with a promo campaign is used; any later ones are
                // ignored.
                Subscription subscriptionChecked = null;
                Iterator<Subscription> it2 = list.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    Subscription next = it2.next();
                    if (next.promoCampaign != null) {
                        subscriptionChecked = next;
                        break;
                    }
                }
                final Context context = trialPresenter.activity;
                // The confirmation dialog needs both a promo subscription and an eligible
                // response. Only a check the user asked for (refresh set) offers the trial.
                if (subscriptionChecked != null && trialEligibilityResponse.eligible) {
                    // When refresh is false, an eligible result does nothing at all: no dialog, no
                    // service reload and no TrialEvent.
                    if (z2) {
                        String template = context.getString(R.string.dravino_7day_trial_2018_ConfirmationBody);
                        PromoCampaign promoCampaign = subscriptionChecked.promoCampaign;
                        HashMap map = new HashMap<>();
                        // The template's {price}, {duration} and {start_date} placeholders are
                        // filled from this map by StringTemplates.replacePlaceholders.
                        map.put("{price}", subscriptionChecked.price);
                        if (promoCampaign != null) {
                            Calendar calendar = Calendar.getInstance();
                            // The start date shown is today shifted by the campaign's
                            // durationDays, formatted as day, short month and year in the device
                            // locale.
                            calendar.add(5, promoCampaign.durationDays);
                            map.put("{duration}", String.valueOf(promoCampaign.durationDays));
                            map.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(calendar.getTime()));
                        } else {
                            map.put("{duration}", "");
                            map.put("{start_date}", "");
                        }
                        String message = StringTemplates.replacePlaceholders(template, map);
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ThemedContext(context, R.style.Theme_Dravino), R.style.Theme_Dravino_Info_Dialog_Alert);
                        // Confirming hands the chosen subscription and response to
                        // TrialConfirmListener; cancel and dismiss reach the presenter through
                        // their own listeners.
                        builder.setTitle(R.string.dravino_7day_trial_2018_ConfirmationTitle).setMessage(message).setPositiveButton(R.string.dravino_7day_trial_2018_ConfirmationOK, new TrialConfirmListener(trialPresenter, subscriptionChecked, trialEligibilityResponse)).setNegativeButton(R.string.dravino_7day_trial_2018_ConfirmationCancel, new ActionDialogListener(trialPresenter, 1)).setOnDismissListener(new TrialDismissListener(trialPresenter)::onCancel);
                        builder.show();
                    }
                } else {
                    // This branch runs when no subscription has a promo campaign or the response
                    // is not eligible; when no promo exists, the response's eligible flag is never
                    // read. unlimited is unboxed below, so it must be non-null here.
                    Boolean bool = (Boolean) result.unlimited;
                    if (subscriptionChecked == null) {
                        Iterator<Subscription> it3 = list.iterator();
                        while (it3.hasNext() && !it3.next().autoRenew) {
                        }
                    }
                    DraviNoApp.getExistingInstance().getServiceManager().reload();
                    // An unlimited account gets a single start-exploring button; otherwise a
                    // yes/no dialog passes the user's answer to the presenter.
                    if (bool.booleanValue()) {
                        new AlertDialog.Builder(new ThemedContext(context, R.style.Theme_Dravino)).setTitle(R.string.trial_error_eligibility_title).setMessage(R.string.trial_error_eligibility_unlimited).setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new DialogButtonListener(trialPresenter, 0)).setOnCancelListener(new DismissListener(trialPresenter, 1)).show();
                    } else {
                        new AlertDialog.Builder(new ThemedContext(context, R.style.Theme_Dravino)).setTitle(R.string.trial_error_eligibility_title).setMessage(R.string.trial_error_eligibility).setPositiveButton(R.string.btn_yes, new TrialYesListener(trialPresenter)).setNegativeButton(R.string.btn_no, new MainDialogListener(trialPresenter, 0)).setOnCancelListener(new j9_2(trialPresenter, 2)).show();
                    }
                    // The TrialEvent is posted as soon as the dialog is shown, not when the user
                    // answers it.
                    EventBus.INSTANCE.accept(new TrialEvent());
                }
                return;
            }
        }
    }
}
