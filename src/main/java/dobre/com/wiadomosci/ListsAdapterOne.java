/*
 * Lists images for the One activity: each row loads the item's thumb with Glide and keeps the
 * item's img string in a text view. Tapping a row passes that string to One.showImg, so the
 * adapter's context must be a One instance or the cast in the listener fails.
 */
package dobre.com.wiadomosci;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class ListsAdapterOne  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor and read by reference, so getItemCount
     * always returns that list's current size.
     */
    List<Lists> data=Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public ListsAdapterOne(Context context, List<Lists> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.one_row, parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("Count", ""+getItemCount());
        MyHolder myHolder= (MyHolder) holder;
        Lists current=data.get(position);
        // The img string is kept in the row so the click listener can send it without looking up
        // the position.
        myHolder.img.setText(current.img);
        // An empty or null thumb shows the error drawable in place of any recycled image.
            Glide.with(context).load(current.thumb).placeholder(R.drawable.no_picture_thumb).diskCacheStrategy( DiskCacheStrategy.SOURCE ).error(R.drawable.no_picture_thumb).into(myHolder.thumb );
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Each holder binds its one click listener at creation; later binds only change the text and
     * image it reads.
     */
    class MyHolder extends RecyclerView.ViewHolder  {
        ImageView thumb;
        LinearLayout oneView;
        TextView img;

        public MyHolder(View itemView) {
            super(itemView);
            thumb=(ImageView) itemView.findViewById(R.id.thumb);
            oneView=(LinearLayout) itemView.findViewById(R.id.oneView);
            img=(TextView) itemView.findViewById(R.id.img);
            // The listener reads img at click time, so it always sends the value of the item last
            // bound to this holder.
            oneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((One) context).showImg(img.getText().toString());
                }
            });
        }
    }

}
