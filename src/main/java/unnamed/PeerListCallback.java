/*
 * Class with two roles built on one owner object. As a factory it builds a service from the
 * container's parts, using the owner as the qualified key of its executor. As a peer list callback
 * it treats the owner as a ChatListFragment.
 */
package unnamed;

import android.content.Context;

import com.dortatra.wcl.api.PeerAPI;

import java.util.List;
import java.util.concurrent.Executor;

public final class PeerListCallback implements PeerAPI.PeerListOperationCallback, ServiceFactory {
    public final Object owner;

    public PeerListCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object createPeerListService(DependencyContainer component) {
        return new CopyFileFailureException(component.get(Context.class), component.get(AppInstance.class).getIdentifier(),
                component.setOf(QualifiedKey.unqualified(ComponentConsumer.class)), component.getProvider(PlatformInfo.class),
                (Executor) component.getQualified((QualifiedKey) owner));
    }

    @Override
    public void onOperationFinished(List peerList, boolean availibility) {
        ChatListFragment fragment = (ChatListFragment) owner;
        // Only an available result posts update 3 to the fragment's UI thread. The peer list
        // itself is not read.
        if (availibility) {
            fragment.postToUi(new FragmentUpdateRunnable(fragment, 3));
        }
    }
}
