/*
 * Handles a URI choice: only when choice is true does it post a kind 0 ViewRunnable to the owner
 * with the stored uri and flag, and the entry argument is not used.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriResultListener implements CallsRefreshListener
{
  public final BaseChatFragment owner;
  public final URI uri;
  public final boolean flag;
  
  public UriResultListener(BaseChatFragment owner, URI uri, boolean flag)
  {
    this.owner = owner;
    this.uri = uri;
    this.flag = flag;
  }


  @Override
  public final void onUriResult(URI entry, boolean choice)
  {
    ActivityContextHolder session = owner;
    session.getClass();
    if (choice)
    {
      session.postToUi(new ViewRunnable(session, uri, flag, 0));
    }
  }
}
