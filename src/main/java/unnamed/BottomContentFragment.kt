package unnamed

/** What a chat screen shows under its messages (a chatbot's persistent menu...). */
abstract class BottomContentFragment : WmcBaseFragment()
