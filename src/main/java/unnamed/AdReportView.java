/*
 * Hosts the ad hide/report overlay, a full-size layout whose single child is swapped as the user
 * moves from the top menu, through nested option screens, to a confirmation card. Listener classes
 * drive these moves by setting reportAction and clickCount and calling the static show methods,
 * while ReportListener handles callbacks from the inner screens. Each move appends to the
 * tracker's events, and flushEvents sends them through the EventLogger with placementId when the
 * overlay closes. tracker must be assigned before showReportMenu or flushEvents is called.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.transition.TransitionSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class AdReportView extends RelativeLayout {
    static final int spacing = (int) (8 * ViewUtils.density);
    public final AdHost closeHandler;
    final AdHost.Broadcaster eventBroadcaster;
    public ReportTracker tracker;
    final String placementId;
    
    /**
     * Depth counter: hide/report taps and option choices increment it, and back decrements it. Its
     * value suffixes each logged step label.
     */
    int clickCount = 0;
    /**
     * Stays NONE until the hide or report row is tapped; showConfirmation does nothing while it is
     * NONE.
     */
    ReportTracker.ReportAction reportAction = ReportTracker.ReportAction.NONE;
    
    /**
     * A single ReportListener is shared by every option screen and confirmation card this view
     * creates.
     */
    final AdReportCallback callback = new ReportListener(this);
    
    private final EventLogger eventSender;

    /**
     * Restarts the tracker and rebuilds the top menu. The hide and report rows are added only when
     * their option trees have children. The why-this-ad row is always added, with an empty
     * description, so it gets OptionRow's taller padding.
     */
    public final void showReportMenu() {
        this.tracker.start();
        AdOption hideOptions = AdStrings.hideOptions(getContext());
        OptionRow hideOptionRow = new OptionRow(getContext());
        hideOptionRow.setContent(AdIcon.HIDE_AD, AdStrings.hideAdLabel(getContext()), AdStrings.hideAdDescription(getContext()));
        hideOptionRow.setOnClickListener(new HideAdListener(this, hideOptions));

        AdOption reportOptions = AdStrings.reportOptions(getContext());
        OptionRow reportOptionRow = new OptionRow(getContext());
        reportOptionRow.setContent(AdIcon.REPORT_AD, AdStrings.reportAdLabel(getContext()), AdStrings.reportAdDescription(getContext()));
        reportOptionRow.setOnClickListener(new ReportAdListener(this, reportOptions));
        
        OptionRow whyThisAdOptionRow = new OptionRow(getContext());
        whyThisAdOptionRow.setContent(AdIcon.INTERSTITIAL_AD_CHOICES, AdStrings.whyThisAdLabel(getContext()), "");
        whyThisAdOptionRow.setOnClickListener(new WhyThisAdListener(this));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Clickable so that taps inside the menu are consumed and do not reach this view's own
        // listener, which closes the overlay.
        linearLayout.setClickable(true);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(spacing * 2, spacing, spacing * 2, spacing);
        ViewUtils.setBackgroundColor(linearLayout, -1);
        
        if (hideOptions.children.size() > 0) {
            linearLayout.addView(hideOptionRow, layoutParams);
        }
        
        if (reportOptions.children.size() > 0) {
            linearLayout.addView(reportOptionRow, layoutParams);
        }
        
        linearLayout.addView(whyThisAdOptionRow, layoutParams);
        animateLayoutChange();
        removeAllViews();
        addView(linearLayout, createLayoutParams(false));
    }

    // Shows the choices under the given option for the current hide/report flow.
    static void showOptionsScreen(AdReportView adReport, AdOption option) {
        // Logs the step as the action label plus the current depth. After one Hide tap, clickCount
        // is 1 and the entry is HIDE's label followed by "_1"; choosing a non-leaf option then
        // raises it to 2 and logs "_2".
        adReport.tracker.events.add(adReport.reportAction.label + "_" + adReport.clickCount);
        boolean isReport = adReport.reportAction == ReportTracker.ReportAction.REPORT;
        // The screen's title and icon follow reportAction: the report label and icon for REPORT,
        // and the hide ones otherwise.
        ReportScreen reportScreen = new ReportScreen(adReport.getContext(), option, adReport.callback, isReport ? AdStrings.reportAdLabel(adReport.getContext()) : AdStrings.hideAdLabel(adReport.getContext()), isReport ? AdIcon.REPORT_AD : AdIcon.HIDE_AD);
        reportScreen.setClickable(true);
        ViewUtils.setBackgroundColor(reportScreen, -1);
        reportScreen.setPadding(spacing * 2, spacing, spacing * 2, spacing);
        adReport.animateLayoutChange();
        adReport.removeAllViews();
        adReport.addView(reportScreen, createLayoutParams(false));
    }

    // Shows the closing card once a final option was picked; does nothing outside a hide/report flow.
    static void showConfirmation(AdReportView adReport, AdOption option) {
        if (adReport.reportAction != ReportTracker.ReportAction.NONE) {
            adReport.tracker.events.add(adReport.reportAction.label + "_end");
            boolean isReport = adReport.reportAction == ReportTracker.ReportAction.REPORT;
            AdInfoCardView.Builder builder = new AdInfoCardView.Builder(adReport.getContext(), adReport.callback);
            builder.title = isReport ? AdStrings.reportedConfirmationTitle(adReport.getContext()) : AdStrings.hiddenConfirmationTitle(adReport.getContext());
            builder.description = AdStrings.confirmationDescription(adReport.getContext());
            builder.actionText = option.label;
            builder.icon = isReport ? AdIcon.REPORT_AD : AdIcon.HIDE_AD;
            // The accent color fills the card's icon circle, with one value for reports and
            // another for hides.
            builder.accentColor = isReport ? -552389 : -13272859;
            AdInfoCardView infoCard = new AdInfoCardView(builder);
            ViewUtils.beginLayoutChange(adReport);
            adReport.removeAllViews();
            // Passing true gives MATCH_PARENT height, so the card fills the overlay; menus and
            // option screens pass false and wrap their content at the bottom.
            adReport.addView(infoCard, createLayoutParams(true));
        }
    }

    /**
     * Clears the overlay's content between ViewUtils suspend and resume calls; each caller then
     * marks the host closed itself.
     */
    static void dismiss(AdReportView adReport) {
        ViewUtils.suspendLayoutChanges(adReport);
        adReport.removeAllViews();
        ViewUtils.resumeLayoutChanges(adReport);
    }

    public AdReportView(Context context, EventLogger logger, AdHost adView, AdHost.Broadcaster broadcaster, String str) {
        super(context);
        this.eventSender = logger;
        this.closeHandler = adView;
        this.eventBroadcaster = broadcaster;
        this.placementId = str;
        // This view's own click listener closes the overlay, so a tap on any area not covered by
        // clickable content dismisses it.
        ViewUtils.setBackgroundColor(this, -1728053248);
        setOnClickListener(new CloseButtonListener(this));
    }

    /**
     * Every result fills the width and aligns to the parent bottom (rule 12 is
     * ALIGN_PARENT_BOTTOM); z chooses full height instead of wrapped height.
     */
    static RelativeLayout.LayoutParams createLayoutParams(boolean z) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, z ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(12);
        return layoutParams;
    }

    /**
     * On API 21 and above, a bounds change and an explode effect run together (ordering 0 is
     * ORDERING_TOGETHER); older versions use ViewUtils' default layout change.
     */
    final void animateLayoutChange() {
        if (Build.VERSION.SDK_INT >= 21) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.setOrdering(0);
            transitionSet.addTransition(new ChangeBounds()).addTransition(new Explode());
            ViewUtils.beginLayoutChange(this, transitionSet);
            return;
        }
        ViewUtils.beginLayoutChange(this);
    }

    /**
     * Sends the pending events once, then clears the tracker so a later close does not send them
     * again; does nothing when no events are pending.
     */
    public final void flushEvents() {
        if (this.tracker.hasPendingEvents()) {
            this.eventSender.logEvents(this.placementId, this.tracker.pendingEvents());
            this.tracker.clear();
        }
    }
}
