package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.calls.CallsManager;
import com.ixvano.android.msg.capabilities.CapabilitiesManager;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.io.InputStream;
import java.util.Collections;

/**
 * The call composer screen: before an enriched call to a peer the user writes a subject and may
 * add a picture, then starts the call. The screen follows the peer's capabilities (see {@link
 * PeerCapabilities}); each update is applied on the UI thread by {@link DispatchRunnable13} (mode
 * 2), which sets the enriched calling mode and the supported tools and shows the readiness
 * status. A picked picture is decoded in the background; {@link
 * CompositeCallbacks#onFileTransferChecked(boolean)} reports the result, and a call requested
 * while the picture was still decoding starts once decoding ends.
 */
public class CallComposerFragment extends WmcBaseFragment {

    /** The argument holding the peer of the call (a {@link URI}). */
    public static final String EXTRA_PEER = "com.ixvano.android.msg.intent.extra.CALL_COMPOSER_PEER";

    private static final int REQUEST_PICK_IMAGE = 1;
    private static final String STATE_IMAGE = "call_composer_image";

    /** The views of the screen. */
    public static final class Views {
        @NonNull
        private final View root;
        @NonNull
        public final View loadingView;
        @NonNull
        public final TextView statusText;
        @NonNull
        public final EditText subjectText;
        @NonNull
        public final ImageView imageView;
        @NonNull
        public final View removeImageButton;
        @NonNull
        public final View addImageButton;
        @NonNull
        public final View callButton;

        Views(@NonNull View root) {
            this.root = root;
            this.loadingView = root.findViewById(R.id.call_composer_loading);
            this.statusText = root.findViewById(R.id.call_composer_status);
            this.subjectText = root.findViewById(R.id.call_composer_subject);
            this.imageView = root.findViewById(R.id.call_composer_image);
            this.removeImageButton = root.findViewById(R.id.call_composer_remove_image);
            this.addImageButton = root.findViewById(R.id.call_composer_add_image);
            this.callButton = root.findViewById(R.id.call_composer_call);
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    public Views binding;

    /** Whether the picked picture is being decoded. */
    public boolean decodingImage;
    /** Whether the picked picture decoded fine. */
    public boolean imageDecoded;
    /** Whether the call was requested while the picture was decoding. */
    public boolean pendingAction;
    /** Whether the peer can receive a composed call. */
    public boolean callComposerSupported;
    /** The enriched calling mode (see {@link EnrichedCallUtils#getEnrichedCallMode(CallSession)}). */
    public int enrichedCallMode;
    /** Whether a composed call can be started ({@link #enrichedCallMode} is not 0). */
    public boolean enrichedCallAvailable;
    public boolean sharedMapSupported;
    public boolean sharedSketchSupported;

    @Nullable
    private URI peer;
    @Nullable
    private Uri imageUri;

    /** Applies each capability update of the peer. */
    private final CapabilityCallback capabilityCallback = new CapabilityCallback() {
        @Override
        public void onCapabilitiesUpdate(URI uri, boolean isNetworkFetch) {
            if (peer != null && peer.equals(uri)) {
                onCapabilitiesChanged();
            }
        }
    };

    public CallComposerFragment() {
        logTag = "CallComposerFragment";
    }

    /** A composer of a call to {@code peer}. */
    @NonNull
    public static CallComposerFragment newInstance(@NonNull URI peer) {
        CallComposerFragment fragment = new CallComposerFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_PEER, peer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            peer = (URI) args.getSerializable(EXTRA_PEER);
        }
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable(STATE_IMAGE);
            imageDecoded = imageUri != null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_call_composer, container, false);
        binding = new Views(root);
        binding.addImageButton.setOnClickListener(v -> pickImage());
        binding.removeImageButton.setOnClickListener(v -> removeImage());
        binding.callButton.setOnClickListener(v -> onCallClicked());
        binding.statusText.setEnabled(false);
        if (imageUri != null) {
            binding.imageView.setImageURI(imageUri);
        }
        refreshViews();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (peer != null) {
            CapabilitiesManager.getInstance().subscribe(peer, capabilityCallback);
            CapabilitiesManager.getInstance().fetchCapabilities(peer, capabilityCallback);
        }
        onCapabilitiesChanged();
    }

    @Override
    public void onPause() {
        if (peer != null) {
            CapabilitiesManager.getInstance().unsubscribe(peer, capabilityCallback);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageUri != null) {
            outState.putParcelable(STATE_IMAGE, imageUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        binding.imageView.setImageURI(imageUri);
        decodeImage(imageUri);
    }

    /** Reads the peer's capabilities and its running call, and applies them on the UI thread. */
    private void onCapabilitiesChanged() {
        if (peer == null) {
            return;
        }
        CapabilityInfo info = CapabilitiesManager.getInstance().getCapability(peer);
        CallSession session = null;
        for (ActiveCall call : ((CallsManagerImpl) CallsManager.getInstance()).getCalls()) {
            if (peer.equals(call.getPeer())) {
                session = CallSession.of(call);
                break;
            }
        }
        runOnUiThread(new DispatchRunnable13(2, this, new PeerCapabilities(info, session)));
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /** Checks in the background that the picture decodes; the result comes to the UI thread. */
    private void decodeImage(@NonNull Uri uri) {
        decodingImage = true;
        imageDecoded = false;
        refreshViews();
        final android.content.Context context = requireContext().getApplicationContext();
        final CompositeCallbacks callbacks = new CompositeCallbacks(this);
        new Thread(() -> {
            boolean decoded = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, options);
                    decoded = options.outWidth > 0 && options.outHeight > 0;
                }
            } catch (Exception e) {
                AppLog.debug(logTag, "decodeImage", "unable to decode " + uri + ": " + e);
            }
            final boolean result = decoded;
            runOnUiThread(() -> {
                if (uri.equals(imageUri)) {
                    callbacks.onFileTransferChecked(result);
                }
            });
        }, "CallComposerImageDecoder").start();
    }

    private void onCallClicked() {
        if (decodingImage) {
            // The call starts once the picture is decoded.
            pendingAction = true;
            refreshViews();
            return;
        }
        executePendingAction();
    }

    /** Starts the composed call with the subject the user wrote. */
    public void executePendingAction() {
        if (peer == null || !enrichedCallAvailable) {
            return;
        }
        CallStartParams params = new CallStartParams();
        params.peers = Collections.singleton(peer);
        params.callType = CallDefinitions.CallType.CALLTYPE_VOICE;
        String subject = binding == null ? null : binding.subjectText.getText().toString().trim();
        params.subject = TextUtils.isEmpty(subject) ? null : subject;
        params.setEnriched(true);
        params.userInitiated = true;
        AppLog.debug(logTag, "executePendingAction", "start composed call. mode=" + enrichedCallMode
                + " image=" + (imageDecoded && imageUri != null));
        CallStartUiHelper.startCall(this, params);
    }

    /** Drops the picked picture. */
    public void removeImage() {
        imageUri = null;
        decodingImage = false;
        imageDecoded = false;
        pendingAction = false;
        if (binding != null) {
            binding.imageView.setImageDrawable(null);
        }
        refreshViews();
    }

    /** Shows the picture controls and the call button for the picture and call state. */
    public void refreshViews() {
        if (binding == null) {
            return;
        }
        boolean hasImage = imageUri != null;
        binding.imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        binding.removeImageButton.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        binding.addImageButton.setEnabled(!decodingImage && callComposerSupported);
        binding.callButton.setEnabled(enrichedCallAvailable && !pendingAction);
        binding.imageView.setAlpha(decodingImage ? 0.5f : 1f);
    }

    /** Applies the peer's capabilities: the composing tools are offered only when supported. */
    public void updateViews() {
        if (binding == null) {
            return;
        }
        binding.subjectText.setEnabled(enrichedCallAvailable);
        binding.addImageButton.setVisibility(callComposerSupported ? View.VISIBLE : View.GONE);
        refreshViews();
    }
}
