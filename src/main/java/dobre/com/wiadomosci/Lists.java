/*
 * Plain data holder for one news row, filled elsewhere and read by the adapters; the mem_ fields
 * carry a second set of the same values, which ListsAdapter shows on some rows beside or in place
 * of the plain fields.
 */
package dobre.com.wiadomosci;

public class Lists {

    public String title;
    public String img;
    public String thumb;
    public String title_full;
    public String content_full;
    public String content;
    public String date;
    public String link;
    public String id;
    public String attachments;
    public String type;
    public String categories;
    public String categoriesId;

    public String mem_title;
    public String mem_img;
    public String mem_thumb;
    public String mem_title_full;
    public String mem_content_full;
    public String mem_date;
    public String mem_link;
    public String mem_categories;
    public String mem_categoriesId;

}
