package unnamed

/** The pin dropped on the location map, published by [LocationViewModel.droppedPin]. */
class DroppedPin(val pin: DroppedPinEntry)
