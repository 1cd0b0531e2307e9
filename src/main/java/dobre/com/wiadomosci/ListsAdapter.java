/*
 * Binds Lists items into one shared row layout that holds three alternative layouts, mode1, mode2
 * and mode3. onBindViewHolder chooses which one is visible from the position, the item's type and
 * the item count. It copies strings into text views, then loads thumbnails with Glide into the
 * image views of the chosen layout. The click listeners in MyHolder read those text views back and
 * pass them as extras to the One activity, so what a tap sends is whatever the last bind wrote
 * into that holder. Because holders are recycled, every branch sets the visibility of all three
 * layouts.
 */
package dobre.com.wiadomosci;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

/**
 * Every row uses one layout and viewType is ignored, so each holder carries the views of all three
 * modes and only visibility tells them apart.
 */
public class ListsAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list, held by reference, so
     * getItemCount and binding always reflect that list's current contents.
     */
    List<Lists> data= Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    /**
     * The context is kept for Glide and for starting One from the click listeners, and the
     * inflater is built once for all rows.
     */
    public ListsAdapter(Context context, List<Lists> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params of the row root are applied.
        View view=inflater.inflate(R.layout.lists_row, parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs the item count on every bind.
        Log.e("Count", ""+getItemCount());
        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder= (MyHolder) holder;
        Lists current=data.get(position);
        // First row with type "" or "1" shows mode1 from the mem_ values, except content and
        // categoriesId, which still come from the plain fields.
        if (position==0 && ("".equals(current.type) || "1".equals(current.type)) ) {
            myHolder.title_full.setText(current.mem_title_full);
            myHolder.content.setText(current.content);
            myHolder.content_full.setText(current.mem_content_full);

            myHolder.categoriesId.setText(current.categoriesId);
            myHolder.categories.setText(current.mem_categories);
            myHolder.img.setText(current.mem_img);
            myHolder.link.setText(current.mem_link);
            myHolder.date.setText(current.mem_date);
            myHolder.title.setText(current.mem_title);
            myHolder.mode1.setVisibility(View.VISIBLE);
            myHolder.mode2.setVisibility(View.GONE);
            myHolder.mode3.setVisibility(View.GONE);
        } else if (position==0 && ("3".equals(current.type)) ) {
            myHolder.title_full.setText(current.title_full);
            myHolder.content.setText(current.content);
            myHolder.content_full.setText(current.content_full);

            myHolder.categoriesId.setText(current.categoriesId);
            myHolder.categories.setText(current.categories);
            myHolder.img.setText(current.img);
            myHolder.link.setText(current.link);
            myHolder.date.setText(current.date);
            myHolder.title.setText(current.title);
            myHolder.mode1.setVisibility(View.VISIBLE);
            myHolder.mode2.setVisibility(View.GONE);
            myHolder.mode3.setVisibility(View.GONE);
        } else if ( (position==1 || position==3) && "".equals(current.type) && getItemCount()>4) {

            myHolder.title_full2.setText(current.mem_title_full);
            myHolder.title_full.setText(current.title_full);
            myHolder.content.setText(current.content);
            myHolder.content_full2.setText(current.mem_content_full);
            myHolder.content_full.setText(current.content_full);

            myHolder.categoriesId.setText(current.categoriesId);
            myHolder.categories2.setText(current.mem_categories);
            myHolder.categories.setText(current.categories);
            myHolder.img2.setText(current.mem_img);
            myHolder.img.setText(current.img);
            myHolder.date2.setText(current.mem_date);
            myHolder.date.setText(current.date);
            myHolder.link.setText(current.link);
            myHolder.link2.setText(current.mem_link);
            myHolder.title3.setText(current.mem_title);
            myHolder.title4.setText(current.title);
            myHolder.date3.setText(current.mem_date);
            myHolder.date4.setText(current.date);
            myHolder.mode1.setVisibility(View.GONE);
            myHolder.mode2.setVisibility(View.GONE);
            myHolder.mode3.setVisibility(View.VISIBLE);
        }else if (position==2) {
            myHolder.mode1.setVisibility(View.GONE);
            myHolder.mode2.setVisibility(View.GONE);
            myHolder.mode3.setVisibility(View.GONE);
        }else {
            myHolder.title_full.setText(current.title_full);
            myHolder.content.setText(current.content);
            myHolder.content_full.setText(current.content_full);

            myHolder.categoriesId.setText(current.categoriesId);
            myHolder.categories.setText(current.categories);
            myHolder.img.setText(current.img);
            myHolder.date2.setText(current.date);
            myHolder.date.setText(current.date);
            myHolder.link2.setText(current.link);
            myHolder.title2.setText(current.title);
            myHolder.mode1.setVisibility(View.GONE);
            myHolder.mode2.setVisibility(View.VISIBLE);
            myHolder.mode3.setVisibility(View.GONE);
        }
        // The last row is detected only to log it; nothing else depends on this check.
        int lastPos=getItemCount()-1;
        if ( lastPos==position ) {
            Log.e("LastPost", "1");
        }
                // Every row loads its image, so a recycled view never keeps another item's picture;
                // an empty or null address shows the error drawable. These branches must match the
                // text branches above, so each image goes into a view of the layout made visible.
                // Row 2 lands in the last branch and loads into img_thumb2 under the hidden mode2.
                if (position == 0   && ("".equals(current.type) || "1".equals(current.type)) ) {
                    // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so a rebind
                    // of the same address need not fetch it again.
                    Glide.with(context).load(current.mem_img).placeholder(R.drawable.no_picture_thumb).diskCacheStrategy( DiskCacheStrategy.SOURCE ).error(R.drawable.no_picture_thumb).into(myHolder.img_thumb );
                } else if (position == 0 && ("3".equals(current.type)) ) {
                    Glide.with(context).load(current.img).placeholder(R.drawable.no_picture_thumb).diskCacheStrategy( DiskCacheStrategy.SOURCE ).error(R.drawable.no_picture_thumb).into(myHolder.img_thumb );
                } else if ( (position==1 || position==3) && "".equals(current.type) && getItemCount()>4) {
                    // mode3 has two thumbnails: mem_thumb fills img_thumb3 and thumb fills
                    // img_thumb4, matching the mem_ and plain halves of the text branch above.
                    Glide.with(context).load(current.mem_thumb).placeholder(R.drawable.no_picture_thumb).diskCacheStrategy( DiskCacheStrategy.SOURCE ).error(R.drawable.no_picture_thumb).into(myHolder.img_thumb3 );
                    Glide.with(context).load(current.thumb).placeholder(R.drawable.no_picture_thumb).diskCacheStrategy( DiskCacheStrategy.SOURCE ).error(R.drawable.no_picture_thumb).into(myHolder.img_thumb4 );
                } else {
                    Glide.with(context).load(current.thumb).placeholder(R.drawable.no_picture_thumb).diskCacheStrategy( DiskCacheStrategy.SOURCE ).error(R.drawable.no_picture_thumb).into(myHolder.img_thumb2 );
                }

    }

    /**
     * Returns the size of the list held by reference, so items the caller adds show only after the
     * caller notifies the adapter.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Looks up every view once per holder. The listeners read the text views rather than the data
     * list, so they need no position lookup at click time.
     */
    class MyHolder extends RecyclerView.ViewHolder  {
        /**
         * Several of these only carry values for the click listeners, such as img, link and
         * content_full, rather than showing them on their own.
         */
        TextView
                date,
                date2,
                date3,
                date4,
                title,
                title2,
                title3,
                title4,
                title_full,
                title_full2,
                content,
                content_full,
                content_full2,
                categories,
                categories2,
                categoriesId,
                img,
                img2,
                link,
                link2;
        /**
         * img_thumb belongs to mode1, img_thumb2 to mode2, and img_thumb3 and img_thumb4 to mode3,
         * following which views onBindViewHolder loads into for each layout.
         */
        ImageView
                img_thumb,
                img_thumb2,
                img_thumb3,
                img_thumb4;
        /**
         * view3 and view4 get click listeners only and are never shown or hidden by
         * onBindViewHolder.
         */
        RelativeLayout
                mode1,
                view3,
                view4;
        LinearLayout
                mode2,
                mode3;

        /**
         * findViewById must find every id below in lists_row; a missing one leaves the field null
         * and the setOnClickListener calls would throw here.
         */
        public MyHolder(View itemView) {
            super(itemView);
            link=(TextView) itemView.findViewById(R.id.link);
            link2=(TextView) itemView.findViewById(R.id.link2);
            title=(TextView) itemView.findViewById(R.id.title);
            title2=(TextView) itemView.findViewById(R.id.title2);
            title3=(TextView) itemView.findViewById(R.id.title3);
            title4=(TextView) itemView.findViewById(R.id.title4);
            title_full=(TextView) itemView.findViewById(R.id.titleFull);
            title_full2=(TextView) itemView.findViewById(R.id.titleFull2);
            date=(TextView) itemView.findViewById(R.id.date);
            date2=(TextView) itemView.findViewById(R.id.date2);
            date3=(TextView) itemView.findViewById(R.id.date3);
            date4=(TextView) itemView.findViewById(R.id.date4);
            content=(TextView) itemView.findViewById(R.id.content);
            content_full=(TextView) itemView.findViewById(R.id.contentFull);
            content_full2=(TextView) itemView.findViewById(R.id.contentFull2);
            categoriesId=(TextView) itemView.findViewById(R.id.categoriesId);
            categories=(TextView) itemView.findViewById(R.id.categories);
            categories2=(TextView) itemView.findViewById(R.id.categories2);
            img=(TextView) itemView.findViewById(R.id.img);
            img2=(TextView) itemView.findViewById(R.id.img2);

            mode1=(RelativeLayout) itemView.findViewById(R.id.mode1);
            mode2=(LinearLayout) itemView.findViewById(R.id.mode2);
            mode3=(LinearLayout) itemView.findViewById(R.id.mode3);

            view3=(RelativeLayout) itemView.findViewById(R.id.view3);
            view4=(RelativeLayout) itemView.findViewById(R.id.view4);

            img_thumb=(ImageView) itemView.findViewById(R.id.imgThumb);
            img_thumb2=(ImageView) itemView.findViewById(R.id.imgThumb2);
            img_thumb3=(ImageView) itemView.findViewById(R.id.imgThumb3);
            img_thumb4=(ImageView) itemView.findViewById(R.id.imgThumb4);

            // A tap on mode1 opens One with six extras taken from the plain-value text views.
            // context must be able to start an activity, which an Activity context can.
            mode1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent slideactivity = new Intent(context, One.class);
                    slideactivity.putExtra("OneTitle",title_full.getText().toString());
                    slideactivity.putExtra("OneContent",content_full.getText().toString());
                    slideactivity.putExtra("OneCategories",categories.getText().toString());
                    slideactivity.putExtra("OneImg",img.getText().toString());
                    slideactivity.putExtra("OneLink",link.getText().toString());
                    slideactivity.putExtra("OneDate", date.getText().toString());
                    context.startActivity(slideactivity);
                }
            });
            // Same as mode1 except the link comes from link2, which the mode2 branch fills; link
            // is not written in that branch.
            mode2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent slideactivity = new Intent(context, One.class);
                    slideactivity.putExtra("OneTitle",title_full.getText().toString());
                    slideactivity.putExtra("OneContent",content_full.getText().toString());
                    slideactivity.putExtra("OneCategories",categories.getText().toString());
                    slideactivity.putExtra("OneImg",img.getText().toString());
                    slideactivity.putExtra("OneLink",link2.getText().toString());
                    slideactivity.putExtra("OneDate",date.getText().toString());
                    context.startActivity(slideactivity);
                }
            });
            // view3 sends the second item: the *2 views hold the mem_ values in the mode3 branch,
            // for example title_full2 holds mem_title_full and link2 holds mem_link.
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent slideactivity = new Intent(context, One.class);
                    slideactivity.putExtra("OneTitle",title_full2.getText().toString());
                    slideactivity.putExtra("OneContent",content_full2.getText().toString());
                    slideactivity.putExtra("OneCategories",categories2.getText().toString());
                    slideactivity.putExtra("OneImg",img2.getText().toString());
                    slideactivity.putExtra("OneLink",link2.getText().toString());
                    slideactivity.putExtra("OneDate",date2.getText().toString());
                    context.startActivity(slideactivity);
                }
            });
            // view4 sends the plain values that the mode3 branch writes into the unsuffixed views.
            view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent slideactivity = new Intent(context, One.class);
                    slideactivity.putExtra("OneTitle",title_full.getText().toString());
                    slideactivity.putExtra("OneContent",content_full.getText().toString());
                    slideactivity.putExtra("OneCategories",categories.getText().toString());
                    slideactivity.putExtra("OneImg",img.getText().toString());
                    slideactivity.putExtra("OneLink",link.getText().toString());
                    slideactivity.putExtra("OneDate",date.getText().toString());
                    context.startActivity(slideactivity);
                }
            });
        }
    }

}
