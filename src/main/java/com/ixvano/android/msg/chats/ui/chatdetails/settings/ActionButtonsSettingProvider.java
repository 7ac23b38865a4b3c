/*
 * Builds the action-button row of a chat details screen for one peer URI, and runs an action
 * picked for a contact point. createView first decides whether to show an invite button. Only when
 * that button is hidden does it build an ActionItem for each visible type in actionTypes, with
 * icon, label, indicator colour and state, and bind each one into its own ViewStub slot through
 * bindActionButton. startAction resolves the contact point to a URI, asks for an unblock when the
 * URI is blacklisted, and dispatches on the action's ordinal. It can build a chat intent, build a
 * file-transfer picker intent or start a voice or video call. Every call path ends in startCall,
 * which passes the CallStartParams to CallStartUiHelper with the fragment as host.
 */
package com.ixvano.android.msg.chats.ui.chatdetails.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.blacklist.BlackListManager;
import com.ixvano.android.msg.calls.CallActionResources;
import com.ixvano.android.msg.calls.VoiceCallActionManager;
import com.ixvano.android.msg.control.ControlManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.witsoftware.wmc.uicomponents.font.FontButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import unnamed.AccountBlockManager;
import unnamed.ActionClickListener;
import unnamed.ActionItem;
import unnamed.ActionStates;
import unnamed.ActionType;
import unnamed.AppBackupProvider;
import unnamed.WmcBaseFragment;
import unnamed.BlackListManagerImpl;
import unnamed.CallMatcher;
import unnamed.CallStartParams;
import unnamed.CallStartUiHelper;
import unnamed.CallbackLogger;
import unnamed.CapabilityUtils;
import unnamed.ChatDetailsRequest;
import unnamed.ConfigManager;
import unnamed.ContactAddressResolver;
import unnamed.ContactPoint;
import unnamed.ContactUtils;
import unnamed.ChatPeerUtils;
import unnamed.ControlManagerImpl;
import unnamed.CustomLayoutRequest;
import unnamed.EnrichedCallUtils;
import unnamed.FeatureFlags;
import unnamed.IntentCreator;
import unnamed.InviteClickListener;
import unnamed.ListUtils;
import unnamed.AppLog;
import unnamed.RuntimeAnnotation;
import unnamed.SettingProvider;
import unnamed.SocialInviteUtils;
import unnamed.StartCallRunnable;
import unnamed.ThemeResolver;
import unnamed.UriActionRunner;
import unnamed.UriConverter;
import unnamed.VoiceCallActionOption;

/**
 * The type Action buttons setting provider.
 *
 */
@RuntimeAnnotation
public class ActionButtonsSettingProvider extends SettingProvider {
    /**
     * The order in which action types are evaluated and built. Each type is bound to its own stub
     * id in the layout, so the on-screen position comes from the layout, not from this order.
     */
    public static final ActionType[] actionTypes =
            new ActionType[]{ActionType.IM, ActionType.CALL, ActionType.IP_VIDEO_CALL, ActionType.SHARE};

    /**
     * Used as the host when starting activities and calls, and as the source of the context for
     * inflation and call labels.
     */
    @NonNull
    public final WmcBaseFragment fragment;

    /**
     * Instantiates a new Action buttons setting provider.
     *
     * @param fragment the fragment
     */
    @RuntimeAnnotation
    public ActionButtonsSettingProvider(@NonNull Fragment fragment) {
        // The cast requires callers to pass a WmcBaseFragment; any other Fragment fails here with
        // ClassCastException.
        this.fragment = (WmcBaseFragment) fragment;
    }

    @Override
    public final View createView(@NonNull final ViewGroup parent, @NonNull final CustomLayoutRequest request) {
        final Fragment fragment = this.fragment;
        // attachToRoot is false, so the parent supplies layout params while the caller remains
        // responsible for adding the returned view.
        final View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.chat_details_action_buttons,
                parent, false);
        // The cast assumes the request is a ChatDetailsRequest that carries the peer URI; any
        // other CustomLayoutRequest throws ClassCastException.
        final ChatDetailsRequest chatDetailsRequest = (ChatDetailsRequest) request;
        final URI uri = chatDetailsRequest.uri;
        final FontButton bt_invite = view.findViewById(R.id.bt_invite);

        final boolean showInvite;
        // The invite is offered only when invites are allowed at all (override on, not controlled,
        // or the invite flag set), the URI is not a service URI and the account is not blocked.
        // After that, a normal number must be invitable, while a short code needs social invites
        // or messaging to be available.
        if ((ConfigManager.INSTANCE.inviteOverride
                || !((ControlManagerImpl) ControlManager.getInstance()).controlled
                || FeatureFlags.isInviteEnabled()) && !ContactUtils.isServiceUri(uri)) {
            if (!AccountBlockManager.isBlocked(uri)) {
                if (!ContactUtils.isShortCode(uri.getUsername())) {
                    showInvite = ContactUtils.isInvitable(uri, true);
                } else {
                    showInvite = SocialInviteUtils.isInviteAvailable() || FeatureFlags.isMessagingEnabled();
                }
            } else {
                showInvite = false;
            }
        } else {
            showInvite = false;
        }

        // A blacklisted URI hides the invite even when showInvite is true. No action buttons are
        // built in this branch, so the invite button and the action buttons never appear together.
        if (showInvite) {
            if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
                bt_invite.setVisibility(View.GONE);
            } else {
                bt_invite.setVisibility(View.VISIBLE);
                bt_invite.setOnClickListener(new InviteClickListener(0, this, uri));
            }
        } else {
            bt_invite.setVisibility(View.GONE);

            ArrayList<ActionItem> actions = new ArrayList<>();
            for (final ActionType actionType : actionTypes) {
                // Each type is checked against a singleton list holding only this peer.
                final List<URI> contacts = Collections.singletonList(uri);
                final boolean visible;
                // dispatch on the ordinal of the action type
                switch (actionType.ordinal()) {
                    case 3:
                        visible = CapabilityUtils.filterChatCapable(contacts) != null
                                || FeatureFlags.isMessagingEnabled();
                        break;
                    case 23:
                        visible = FeatureFlags.isVoiceCallEnabled();
                        break;
                    default:
                        visible = false;
                        break;
                }
                if (visible) {
                    final int resIconStateEnabled;
                    final String resText;
                    final int resIconLabelIndicatorColor;
                    // iconState becomes the item's state. It starts at 2 and is raised to 1 only
                    // when the call option is enabled or the contact is capable; bindActionButton
                    // turns it into enabled or disabled views through ActionStates.isEnabled.
                    int iconState = 2;
                    if (actionType == ActionType.CALL) {
                        // The call button takes its icon attribute, label and indicator colour
                        // from the call type and line identity of the option
                        // VoiceCallActionManager chooses for this URI, and its enabled flag from
                        // the same option.
                        final VoiceCallActionOption voiceCallActionOption =
                                VoiceCallActionManager.getVoiceCallAction(uri);
                        final int callType = voiceCallActionOption.voiceCallType;
                        final String lineIdentity = voiceCallActionOption.lineIdentity;
                        final ThemeResolver themeResolver = ThemeResolver.INSTANCE;
                        resIconStateEnabled = themeResolver.resolveAttribute(CallActionResources.CallActionLabels
                                .getIconAttr(fragment.getContext(), callType, lineIdentity));
                        resText = CallActionResources.CallActionLabels
                                .getLabel(fragment.getContext(), callType, lineIdentity);
                        resIconLabelIndicatorColor = CallActionResources.CallActionLabels
                                .getIndicatorColor(callType, lineIdentity);
                        if (voiceCallActionOption.enabled) {
                            iconState = 1;
                        }
                    } else {
                        final boolean capable;
                        // Without capabilities for the URI the item keeps state 2. Otherwise the
                        // singleton list is filtered per ordinal, and the item counts as capable
                        // when the filtered list is neither null nor empty. Ordinal 5 and unknown
                        // ordinals set the list to null, so they never count as capable here.
                        if (!ContactUtils.hasCapabilities(uri)) {
                            capable = false;
                        } else {
                            List<URI> capableContacts = Collections.singletonList(uri);
                            switch (actionType.ordinal()) {
                                case 3:
                                    // Because && binds tighter than ||, chat-capability filtering
                                    // applies when the contact is restricted, or when neither file
                                    // transfer nor messaging is enabled.
                                    if (ContactUtils.isRestricted(uri) || !FeatureFlags.isFileTransferEnabled()
                                            && !FeatureFlags.isMessagingEnabled()) {
                                        capableContacts = CapabilityUtils.filterChatCapable(capableContacts);
                                    }
                                    break;
                                case 5:
                                    capableContacts = null;
                                    break;
                                case 22:
                                    if (!FeatureFlags.isFileTransferEnabled()) {
                                        capableContacts = CapabilityUtils.filterShareCapable(capableContacts, true);
                                    }
                                    break;
                                case 23:
                                    if (!FeatureFlags.isVoiceCallEnabled() || ContactUtils.isRestricted(uri)
                                            || !ChatPeerUtils.isCallCapable(uri)) {
                                        capableContacts = null;
                                    }
                                    break;
                                default:
                                    capableContacts = null;
                                    break;
                            }
                            // Example: for ordinal 22 with file transfer disabled, if
                            // filterShareCapable returns an empty list then capable is false and
                            // iconState stays 2.
                            capable = !ListUtils.isNullOrEmpty(capableContacts);
                        }
                        if (capable) {
                            iconState = 1;
                        }

                        // Non-call items use the type's own icon attribute and a label chosen by
                        // whether iconState is 1. An indicator colour of 0 makes bindActionButton
                        // draw no line indicator.
                        resIconStateEnabled = ThemeResolver.INSTANCE.resolveAttribute(actionType.iconAttr);
                        resText = actionType.getLabel(iconState == 1);
                        resIconLabelIndicatorColor = 0;
                    }

                    final ArrayList<URI> users = new ArrayList<>();
                    // Each item carries exactly one user, the normalized form of the peer URI.
                    users.add(ContactUtils.normalize(uri));

                    actions.add(new ActionItem(actionType, resIconStateEnabled, resText, resIconLabelIndicatorColor,
                            iconState, users, null));
                }
            }
            // Each type is bound to a fixed pair of stub id and target id; an item whose type has
            // no branch here is built but never shown.
            for (ActionItem item : actions) {
                final ActionType actionType = item.type;
                if (actionType == ActionType.IM) {
                    bindActionButton(view, uri, item, R.id.ll_im_action_stub, R.id.ll_im_action);
                } else if (actionType == ActionType.CALL) {
                    bindActionButton(view, uri, item, R.id.ll_voice_call_action_stub, R.id.ll_voice_call_action);
                } else if (actionType == ActionType.IP_VIDEO_CALL) {
                    bindActionButton(view, uri, item, R.id.ll_video_call_action_stub, R.id.ll_video_call_action);
                } else if (actionType == ActionType.SHARE) {
                    bindActionButton(view, uri, item, R.id.ll_share_action_stub, R.id.ll_share_action);
                }
            }
        }

        return view;
    }

    public final void bindActionButton(@NonNull final View rootView, @NonNull final URI uri,
                                       @NonNull final ActionItem action, final int stubId, final int actionId) {
        // On the first bind the stub is found and inflated. After that the stub has replaced
        // itself, this lookup returns null, and the view already inflated is reused.
        final View view = rootView.findViewById(stubId);
        if (view != null) {
            ((ViewStub) view).inflate();
        }
        // actionId must be the id of the inflated layout; otherwise the lookup returns null and
        // the next line throws.
        final View actionViewRoot = rootView.findViewById(actionId);
        actionViewRoot.setOnClickListener(new ActionClickListener(this, action, uri));
        // Clears any long-click handler, so only a tap triggers the action.
        actionViewRoot.setOnLongClickListener(null);
        final ImageView icon = actionViewRoot.findViewById(R.id.contact_profile_grid_action_image);
        final TextView text = actionViewRoot.findViewById(R.id.contact_profile_grid_action_name);
        // An iconResId of -1 means no icon, and the existing background is kept.
        if (action.iconResId != -1) {
            icon.setBackgroundResource(action.iconResId);
        }
        text.setText(action.label);
        Drawable indicatorIcon = null;
        // The indicator is a drawable resource resolved from a theme attribute and tinted with the
        // item's colour. With colour 0 or a missing drawable, indicatorIcon stays null and the
        // call below clears any left drawable.
        if (action.indicatorColor != 0) {
            final ThemeResolver themeResolver = ThemeResolver.INSTANCE;
            final int color = themeResolver.resolveAttribute(R.attr.drawableColorLineIndicator);

            indicatorIcon = ContextCompat.getDrawable(text.getContext(), color);

            if (indicatorIcon != null) {
                DrawableCompat.setTint(indicatorIcon, action.indicatorColor);
            }
        }
        text.setCompoundDrawablesWithIntrinsicBounds(indicatorIcon, null, null, null);
        // Root, icon and text all receive the same enabled flag, so a disabled action neither
        // responds to taps nor looks active.
        final boolean enabled = ActionStates.isEnabled(action.state);
        actionViewRoot.setEnabled(enabled);
        icon.setEnabled(enabled);
        text.setEnabled(enabled);
    }

    public final void startAction(ActionType action, ContactPoint contactPoint) {
        AppLog.debug("ActionButtonsSettingProvider", "startAction",
                "Action selected: " + action + "; Contact point: " + contactPoint);
        // A null contact point is logged above and then ignored.
        if (contactPoint == null) {
            return;
        }
        URI targetUri = ContactAddressResolver.getUri(contactPoint);
        if (targetUri == null) {
            AppLog.reportException(new IllegalStateException(
                    "Unable to get an URI of contactPoint " + contactPoint.toLogString()));
        } else if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(targetUri)) {
            UriActionRunner.requestUnblock(user -> startAction(action, contactPoint), targetUri);
            return;
        }
        // The URI is resolved again before dispatch; if it is null, that is reported and nothing
        // runs.
        targetUri = ContactAddressResolver.getUri(contactPoint);
        if (targetUri == null) {
            AppLog.reportException(new IllegalStateException(
                    "Unable to get an URI for contactPoint " + contactPoint.toLogString()));
            return;
        }
        // dispatch on the ordinal of the action type
        switch (action.ordinal()) {
            case 3:
                final IntentCreator creator = AppBackupProvider.getIntentCreator();
                final Fragment fragment = this.fragment;
                final FragmentActivity fragmentActivity = fragment.getActivity();
                creator.getClass();
                final Intent chatActivityIntentWithFallback =
                        IntentCreator.createChatIntentWithFallback(fragmentActivity, targetUri);
                // The chat intent and the file-picker intent both carry this boolean extra, set to
                // true.
                chatActivityIntentWithFallback
                        .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
                fragment.startActivity(chatActivityIntentWithFallback);
                break;
            case 22:
                final IntentCreator intentCreator = AppBackupProvider.getIntentCreator();
                final Fragment sendFileFragment = this.fragment;
                final FragmentActivity fileActivity = sendFileFragment.getActivity();
                intentCreator.getClass();
                final Intent galleryIntent =
                        IntentCreator.createFileTransferPickerIntent(fileActivity, targetUri);
                galleryIntent
                        .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB",
                                true);
                sendFileFragment.startActivity(galleryIntent);
                break;
            case 23:
                VoiceCallActionOption voiceCallActionOption =
                        VoiceCallActionManager.getVoiceCallAction(targetUri);
                // A voiceCallType of 0 is logged as invalid. Types 1 and 3 call startVoiceCall
                // with the line identity, and types 2 and 4 call startDefaultVoiceCall. Types 3
                // and 4 set wifiCall to true, and any other value does nothing.
                final int voiceCallType = voiceCallActionOption.voiceCallType;
                if (voiceCallType != 0) {
                    final String lineIdentity = voiceCallActionOption.lineIdentity;
                    switch (voiceCallType) {
                        case 1:
                            startVoiceCall(targetUri, lineIdentity, false);
                            break;
                        case 2:
                            startDefaultVoiceCall(targetUri, lineIdentity, false);
                            break;
                        case 3:
                            startVoiceCall(targetUri, lineIdentity, true);
                            break;
                        case 4:
                            startDefaultVoiceCall(targetUri, lineIdentity, true);
                            break;
                        default:
                            break;
                    }
                } else {
                    AppLog.error("ActionButtonsSettingProvider", "startVoiceCall",
                            "Invalid default call action");
                }
                break;
            case 5:
                CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
                // The peers are the URI converted to a peer list and then to a set; an empty set
                // throws IllegalArgumentException before any call starts.
                HashSet<URI> peers = ListUtils
                        .toHashSet(UriConverter.toPeerList(targetUri));
                if (ListUtils.isNullOrEmpty(peers) || callType == null) {
                    throw new IllegalArgumentException(
                            "invalid params mPeers=" + peers + " callType=" + callType);
                }
                // The video call uses fixed params: Wi-Fi true, origination 1, an empty line
                // identity, no subject and no conference.
                CallStartParams params = new CallStartParams();
                params.peers = peers;
                params.callType = callType;
                params.wifiCall = true;
                params.userInitiated = true;
                params.screenName = "chat-thread";
                params.subject = null;
                params.origination = 1;
                params.lineIdentity = "";
                params.conference = false;
                params.defaultLineIdentity = null;
                if (TextUtils.isEmpty(null)) {
                    final boolean isEnrichedCallIsEnabled = WmcApplication.enrichedCallEnabled;
                    EnrichedCallUtils.handleUriIfEnabled(COMLibApp.getContext(), targetUri);
                }
                // CallMatcher gets a StartCallRunnable that wraps the same params; startCall runs
                // directly here only when the check returns true.
                if (CallMatcher.checkVideoCall(this.fragment,
                        new StartCallRunnable(0, this, params))) {
                    startCall(params);
                }
                break;
            default:
                AppLog.error("ActionButtonsSettingProvider", "startAction",
                        "Invalid action selected: " + action);
                break;
        }
    }

    /**
     * The single point where every call path hands its params to CallStartUiHelper, with the
     * fragment as host. The returned result code is only logged.
     */
    public final void startCall(@NonNull final CallStartParams params) {
        AppLog.debug("ActionButtonsSettingProvider", "startCall", "params=" + params);
        final int callStartResult = CallStartUiHelper.startCall(fragment, params);
        CallbackLogger
                .logResult(callStartResult, "callStartResult=", "ActionButtonsSettingProvider",
                        "startCall");
    }

    /**
     * Starts a voice call right away, with no CallMatcher check. A null lineIdentity becomes "",
     * the identity goes into lineIdentity, and origination is 2. An empty peer set throws
     * IllegalArgumentException.
     */
    public final void startVoiceCall(@NonNull final URI targetUri,
                                     @Nullable final String lineIdentity, final boolean wifiCall) {
        final CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        HashSet<URI> peers = ListUtils
                .toHashSet(UriConverter.toPeerList(targetUri));
        String identity =
                lineIdentity == null ? "" : lineIdentity;
        if (ListUtils.isNullOrEmpty(peers) || callType == null) {
            throw new IllegalArgumentException(
                    "invalid params mPeers=" + peers + " callType=" + callType);
        }
        final CallStartParams params = new CallStartParams();
        params.peers = peers;
        params.callType = callType;
        params.wifiCall = wifiCall;
        params.userInitiated = true;
        params.screenName = "chat-thread";
        params.subject = null;
        params.origination = 2;
        params.lineIdentity = identity;
        params.conference = false;
        params.defaultLineIdentity = null;
        startCall(params);
    }

    /**
     * Unlike startVoiceCall, the identity goes into defaultLineIdentity while lineIdentity stays
     * "", and origination is 1. The call starts directly only when CallMatcher.checkVoiceCall
     * returns true for a runnable that carries the same params.
     */
    public final void startDefaultVoiceCall(@NonNull final URI targetUri,
                                            @Nullable final String lineIdentity,
                                            final boolean wifiCall) {
        final CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        final HashSet<URI> peers = ListUtils
                .toHashSet(UriConverter.toPeerList(targetUri));
        if (ListUtils.isNullOrEmpty(peers) || callType == null) {
            throw new IllegalArgumentException(
                    "invalid params mPeers=" + peers + " callType=" + callType);
        }
        final CallStartParams params = new CallStartParams();
        params.peers = peers;
        params.callType = callType;
        params.wifiCall = wifiCall;
        params.userInitiated = true;
        params.screenName = "chat-thread";
        params.subject = null;
        params.origination = 1;
        params.lineIdentity = "";
        params.conference = false;
        params.defaultLineIdentity = lineIdentity;
        if (CallMatcher.checkVoiceCall(fragment, new StartCallRunnable(0, this, params))) {
            startCall(params);
        }
    }
}
