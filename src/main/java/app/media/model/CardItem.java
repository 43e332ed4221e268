package app.media.model;

/** One item of a card list: its size and order, its link and text, and the version it was made for. */
public class CardItem {
    public int height;
    public int rank;
    public int sortOrder;
    public String url;
    public String description;
    public int version;
}
