package unnamed;

/** Told which location search prediction the user picked. */
public interface LocationSelectionListener {
    void onLocationSelected(Prediction prediction);
}
