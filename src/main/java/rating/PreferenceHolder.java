package rating;

/**
 * The context, preference editor and dialog host of a rating action.
 */
public final class PreferenceHolder {
    public final android.content.Context first;
    public final Object second;
    public final Object third;

    public PreferenceHolder(android.content.Context first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
