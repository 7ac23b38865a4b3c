/*
 * Receives a group chat's info and, when it is present, posts a ChatFragmentRunnable carrying that
 * info plus the stored index and tag to the hidden-conversations fragment; a null info is only
 * logged.
 */
package unnamed;

public final class ChatFragmentSetter implements ValueConsumer
{
  public final HiddenConversationsFragment fragment;
  public final int index;
  public final String tag;

  /**
   * Class constructor
   */
  public ChatFragmentSetter(HiddenConversationsFragment fragment, int index, String tag)
  {
    this.fragment = fragment;
    this.index = index;
    this.tag = tag;
  }

  @Override
  public final void onGroupChatInfo(CallGroup sm)
  {
    HiddenConversationsFragment fragment = this.fragment;
    if (sm == null)
    {
      AppLog.error(fragment.logTag, "setChatFragment.getGroupChatInfo", "Invalid group chat info!");
    }
    else
    {
      fragment.getClass();
      fragment.postToUi(new ChatFragmentRunnable(fragment, sm, index, tag));
    }
  }
}
