/*
 * Holds one help link with its URL, category, subcategory and card name.
 */
package app.billing.items;

public class SelfHelpItem {

    public String link;
    public String url;
    public String category;
    public String card;

    public String subCategory;

    /**
     * The parameter order is link, url, category, subCategory, card, which differs from the field
     * order; swapped string arguments compile without complaint.
     */
    public SelfHelpItem(String link, String url, String category, String subCategory, String card) {
        this.link = link;
        this.url = url;
        this.category = category;
        this.card = card;
        this.subCategory = subCategory;
    }

    /**
     * Labels do not match field names: mCategory shows subCategory and mCard shows card.
     */
    @Override
    public String toString() {
        return "ConfigSelfhelppojo{" +
                "mCard='" + card + '\'' +
                ", mLink='" + link + '\'' +
                ", mUrl='" + url + '\'' +
                ", category='" + category + '\'' +
                ", mCategory='" + subCategory + '\'' +
                '}';
    }

    public SelfHelpItem() {
    }

}
