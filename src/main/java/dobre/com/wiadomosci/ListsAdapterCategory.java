/*
 * Shows a list of categories and highlights the one whose id equals the "Categories" string saved
 * in the SharedPreferences file named after the app package. Tapping a row saves its id and
 * position there and asks MainActivity to load that category, except the id 9999, which opens a
 * web page in a browser instead. The click listener casts the adapter's context to MainActivity,
 * so the adapter must be built with one.
 */
package dobre.com.wiadomosci;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class ListsAdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Lists> data=Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public ListsAdapterCategory(Context context, List<Lists> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.category_row, parent,false);
        MyHolder holder=new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("Count", ""+getItemCount());
        MyHolder myHolder= (MyHolder) holder;
        Lists current=data.get(position);
        myHolder.Id.setText(current.id);
        // The position is kept as text so the click listener can read it back and parse it into
        // "CategoriesPos".
        myHolder.CategoriesPos.setText( position+"" );
        myHolder.title.setText(current.title);
        // Read on every bind, so after a tap saves a new id, any later rebind highlights the new
        // row; with no saved choice the default is returned.
        String idCategories = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("Categories", "");
        // The else branch resets the colour to transparent, because a recycled holder would
        // otherwise keep the highlight of the row it showed before.
        if (idCategories.equals(current.id)) {
            myHolder.bgSub.setBackgroundColor(context.getResources().getColor(R.color.colorMenu1));
        } else {
            myHolder.bgSub.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Holds the row views; Id and CategoriesPos are the values the click listener works from.
     */
    class MyHolder extends RecyclerView.ViewHolder  {
        TextView Id,title,CategoriesPos;
        LinearLayout oneView;
        RelativeLayout bgSub;

        public MyHolder(View itemView) {

            super(itemView);
            Id=(TextView) itemView.findViewById(R.id.Id);
            title=(TextView) itemView.findViewById(R.id.title);
            CategoriesPos=(TextView) itemView.findViewById(R.id.CategoriesPos);
            oneView=(LinearLayout) itemView.findViewById(R.id.oneView);
            bgSub=(RelativeLayout) itemView.findViewById(R.id.bgSub);

            oneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id 9999 is treated as a link entry rather than a category, so nothing is
                    // saved for it.
                    if ( Id.getText().toString().equals("9999") ) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news-portal.example/"));
                        context.startActivity(browserIntent);
                    } else {
                        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
                        editor.putString("Categories", Id.getText().toString());
                        // parseInt cannot fail here as long as CategoriesPos only ever holds the
                        // bound position written in onBindViewHolder.
                        editor.putInt("CategoriesPos", Integer.parseInt(CategoriesPos.getText().toString()) );
                        // apply updates the in-memory values at once and writes to disk in the
                        // background, so a later read of "Categories" in onBindViewHolder already
                        // sees the new id.
                        editor.apply();
                        Log.e("Click",Id.getText().toString());
                        ((MainActivity) context).getCategory(Id.getText().toString());
                    }
                }
            });
        }
    }
}
