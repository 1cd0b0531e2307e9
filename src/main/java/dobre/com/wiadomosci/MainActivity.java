/*
 * Shows a news feed as a vertical list of posts above a horizontal category bar, both filled from
 * the server named by the url_server string. AsyncFirstPageLoad fetches page one into SaveResult
 * and attaches a bottom-of-list listener. That listener and swipe-to-refresh call loadNextPage,
 * which appends each further page to SaveResult and calls getCategory to rebuild the list under
 * the current category filter. AsyncCategoryLoad keeps the category JSON in SaveCategories, and
 * getSaveCategories re-parses it to rebuild the bar after every list rebuild. The int flags
 * loadingNewPost, loadingNewPostError and endPosts are shared by all these paths; they decide
 * whether a new page load may start, how failures are retried, and when loading stops.
 */
package dobre.com.wiadomosci;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private RecyclerView mRVPosts,mRVCategories;
    private  ListsAdapter mAdapter;
    private  ListsAdapterCategory mAdapterCategory;
    private RequestQueue queue;
    /**
     * Category id that getCategory filters by, where the empty string shows every post. Each later
     * page load calls getCategory with it, so the filter survives new pages.
     */
    String category="";
    /**
     * Raw body of the category request. On failure it is "unsuccessful" or an exception text;
     * getSaveCategories re-parses it and hides the bar whenever it is not a JSON array.
     */
    String SaveCategories="";
    /**
     * page is the last page number requested. firstVisiblePos/firstVisibleTop hold the main list's
     * first visible position and its top offset. loadingNewPost is 1 while a page load is in flight.
     * loadingNewPostError is 1 after a failed load, until one succeeds.
     */
    int page=1; int firstVisiblePos=0; float firstVisibleTop=0; int loadingNewPost=0; int loadingNewPostError=0; int endPosts=0;
    /**
     * All posts loaded so far, as one JSON array text. Empty means no first page has been parsed,
     * which makes refresh and the bottom listener fetch page one instead of advancing page.
     */
    String SaveResult="";
    /**
     * Millisecond timeouts for the HttpURLConnection tasks; loadNextPage sets its own 15000 ms
     * timeout through Volley instead.
     */
    public static final int CONNECTION_TIMEOUT=10000;
    public static final int READ_TIMEOUT=15000;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Started on every creation of this activity, before any content is requested.
        Intent i = new Intent(this, RegistrationIntentService.class);
        startService(i);
        SharedPreferences sp=getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        // Resets the stored Categories value to an empty string on each start, the same write the
        // home button makes.
        editor.putString("Categories", "");
        editor.apply();
        // Its onPreExecute sets loadingNewPost to 1, so a refresh during this first load starts
        // nothing.
        AsyncFirstPageLoad asyncFirstPageLoad = new AsyncFirstPageLoad();
        asyncFirstPageLoad.execute();
        RelativeLayout btnHome            = (RelativeLayout)findViewById(R.id.HomeIcon);
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        RelativeLayout settings            = (RelativeLayout)findViewById(R.id.settings);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("Refresh","1");
                // The swipe indicator is hidden at once; progress is shown by toasts and the
                // loader view instead, and the load itself starts 300 ms later.
                mSwipeRefreshLayout.setRefreshing(false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Refresh does nothing while a load is in flight. With no first page it
                        // fetches page one; otherwise it advances page, for example from 3 to 4,
                        // and fetches that. Either branch then sets loadingNewPost to 1 until a
                        // response handler clears it.
                        if(loadingNewPost==0){
                            if ("".equals(SaveResult)) {
                            AsyncFirstPageLoad asyncFirstPageLoad = new AsyncFirstPageLoad();
                            asyncFirstPageLoad.execute();}else{
                                page=page+1;
                                Toast.makeText(getApplicationContext(),"Trwa ładowanie wpisów",Toast.LENGTH_SHORT).show();
                                loadNextPage();
                            }loadingNewPost=1;}
                    }
                }, 300);}
            });
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
              // Clears the stored Categories value, then shows all posts again by re-filtering
              // SaveResult with an empty id; no page is fetched.
              SharedPreferences sp1=MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), Context.MODE_PRIVATE);
              SharedPreferences.Editor editor1=sp1.edit();
              editor1.putString("Categories", "");
              editor1.apply();
                getCategory("");}});

        // Runs alongside the first page load and may finish before or after it. getSaveCategories
        // returns early while the bar has no layout manager, so the order of completion does not
        // matter.
        AsyncCategoryLoad asyncCategoryLoad = new AsyncCategoryLoad();
        asyncCategoryLoad.execute();

        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the Settings screen; this activity stays underneath.
                Intent slideactivity = new Intent(MainActivity.this,
                        Settings.class);

                startActivity(slideactivity);}});}

    /**
     * Fetches page number page with Volley, merges it into SaveResult, then redraws through
     * getCategory. Callers increment page and set loadingNewPost to 1 around the call. Success
     * clears loadingNewPost, while failure keeps it at 1 and requests the same page again until a
     * response arrives.
     */
    private  void  loadNextPage(){
        // One queue serves every page request and retry of this screen.
        if(queue==null){ queue= Volley.newRequestQueue(getApplicationContext());}
        // The page number comes from the field, so the value at the time of the call is the page
        // requested; retries reuse it because nothing here changes page.
        StringRequest request = new StringRequest(getResources().getString(R.string.url_server)+"/app_listview.php?page="+page,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("MainActivity", "response: " + response);
                        Log.e("Results2",response);
                          // An empty page is the end of the feed: it is not merged, since "[]"
                          // would leave "[...,]", which no longer parses.
                          if ("[]".equals(response.trim())) {
                              // From now on the bottom listener only shows a toast and requests no
                              // more pages. The list is still redrawn below.
                              endPosts=1;
                          } else {
                          // Each page arrives as its own array, and replacing "][" joins them. For
                          // example "[{a},{b}]" plus "[{c}]" gives "[{a},{b}][{c}]", then
                          // "[{a},{b},{c}]".
                          SaveResult=SaveResult+response;
                        SaveResult = SaveResult.replace("][", ",");
                          }
                    // Before getCategory rebuilds the adapter, record the first visible item and
                    // its top offset so the list can return to the same spot. For example, item 12
                    // sitting at top -40 px gives firstVisiblePos=12 and firstVisibleTop=-40.
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) mRVPosts.getLayoutManager());
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    View view = layoutManager.findViewByPosition(pos);
                    int left1 = 0;
                            if(view != null) {
                                left1 = view.getTop();
                            }
                    firstVisiblePos=pos;
                    firstVisibleTop=left1;
                     Log.e("Pos2",firstVisiblePos+" "+firstVisibleTop);
                        Toast.makeText(getApplicationContext(),"Załadowano nowe wpisy",Toast.LENGTH_SHORT).show();
                        // Cleared before the rebuild, so the next refresh or bottom scroll may
                        // start another load.
                        loadingNewPost=0;
                        // Each getCategory call rebuilds the post adapter and, through
                        // getSaveCategories, the category bar, restoring the saved scroll
                        // positions both times.
                        getCategory(category);
                        getCategory(category);
                        // Resetting the failure marker makes the next first failure retry
                        // immediately again.
                        loadingNewPostError=0;}},
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The retry below is still this page's load in flight, so scrolling or a
                        // refresh starts no second request beside it.
                        loadingNewPost=1;
                        // The first failure in a row retries at once; any further consecutive
                        // failure waits 2500 ms. For example, three failures give retries at 0 ms,
                        // 2500 ms and 2500 ms after each error.
                        if(loadingNewPostError==0){
                            loadNextPage();
                        }else{
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    loadNextPage();}
                            }, 2500);}
                        loadingNewPostError=1;
                        Log.e("MainActivity", "error: " + error);}});
        // Volley gets a 15 s socket timeout and zero retries of its own, since the error listener
        // retries. Caching is off, so a repeated page URL always goes to the network.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        queue.add(request);
    }


    /**
     * Rebuilds the post list from SaveResult, keeping only posts of category id, or all posts when
     * id is empty, and then rebuilds the category bar. Storing id in category makes later page
     * loads keep the same filter. Nothing is fetched here except the category list, which is
     * requested again when no posts are loaded.
     */
    public void getCategory(String id){
category=id;
        List<Lists> data = new ArrayList<>();

        // With SaveResult empty, the parse below fails on the empty text and the catch branch
        // shows the empty view.
        if ("".equals(SaveResult)) {
            AsyncCategoryLoad asyncCategoryLoad = new AsyncCategoryLoad();
            asyncCategoryLoad.execute();}

        Log.e("Results",SaveResult);
        try {
            JSONArray jArray = new JSONArray(SaveResult);
            int countNews=0;
            for(int i=0;i<jArray.length();i++){
                JSONObject json_data = jArray.getJSONObject(i);
                Lists item = new Lists();
                String cat="";
                Log.e("Category",id);
                    // The first element is matched on its categories_id2 and every other element
                    // on categories_id. With id "7", element 0 whose categories_id2 is "7" gets
                    // type "1", and element 4 whose categories_id is "7" gets type "3". With an
                    // empty id every element gets type "".
                    if (i==0) {
                        cat = json_data.getString("categories_id2");
                    } else {
                        cat=json_data.getString("categories_id");
                    }
                    if (id.equals(cat) || "".equals(id)) {
                        item.id = json_data.getString("id");
                        if ("".equals(id)) {
                            item.type="";
                        } else {
                            if (i==0) {
                                item.type="1";
                            } else {
                                item.type="3";
                            }}

                        // Each key is read with getString, so one missing key throws JSONException
                        // and sends the whole rebuild to the catch branch, hiding the list.
                        item.link = json_data.getString("link");
                        item.title = json_data.getString("title");
                        item.title_full = json_data.getString("title_full");
                        item.content = json_data.getString("content");
                        item.content_full = json_data.getString("content_full");
                        item.categoriesId = json_data.getString("categories_id");
                        item.categories = json_data.getString("categories");
                        item.date = json_data.getString("date");
                        item.thumb = json_data.getString("thumb");
                        item.img = json_data.getString("img");
                        item.mem_link = json_data.getString("link2");
                        item.mem_title = json_data.getString("title2");
                        item.mem_title_full = json_data.getString("title_full2");
                        item.mem_content_full = json_data.getString("content_full2");
                        item.mem_categoriesId = json_data.getString("categories_id2");
                        item.mem_categories = json_data.getString("categories2");
                        item.mem_date = json_data.getString("date2");
                        item.mem_thumb = json_data.getString("thumb2");
                        item.mem_img = json_data.getString("img2");
                        data.add(item);
                        countNews++;
                    }
                }
                // A new adapter and layout manager are installed on every call, which resets the
                // scroll to the top until the restore further down.
                mRVPosts=(RecyclerView)findViewById(R.id.openlist);
                mRVPosts.setVisibility(View.VISIBLE);
                mAdapter=new ListsAdapter(this,data);
                mRVPosts.setAdapter(mAdapter);
                mRVPosts.setLayoutManager(new LinearLayoutManager(this));
                ImageView loader = (ImageView) findViewById(R.id.loader);
                RelativeLayout rel=(RelativeLayout)findViewById(R.id.relEmpty);
                RelativeLayout rel2=(RelativeLayout)findViewById(R.id.relLoader);
                // The empty view appears when the filter matches no loaded post, even though the
                // parse succeeded.
                if(countNews==0){
                    rel.setVisibility(View.VISIBLE);
                }else{
                rel.setVisibility(View.GONE);
                }
                rel2.setVisibility(View.GONE);
                loader.clearAnimation();
LinearLayout listmain= (LinearLayout) findViewById(R.id.listmain);
                listmain.animate().alpha(1.0f);
            Log.e("Pos",firstVisiblePos+" "+firstVisibleTop);
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRVPosts.getLayoutManager());
            // Returns the list to the spot saved by the last page load. For example,
            // firstVisiblePos 12 and firstVisibleTop -40 put item 12 40 px above the top edge.
            // Before any page load both are 0, which scrolls to the top.
            layoutManager.scrollToPositionWithOffset(firstVisiblePos, (int) firstVisibleTop);

                // The category bar is rebuilt after every successful list rebuild, keeping its own
                // scroll position.
                getSaveCategories();
            Log.e("Response1","a");
        } catch (JSONException e1) {
            Log.e("Response1","b");
            // On a parse failure the list is hidden, the loader stops, and the empty view is
            // shown, even if posts were visible before.
            mRVPosts=(RecyclerView)findViewById(R.id.openlist);
            ImageView loader = (ImageView) findViewById(R.id.loader);
            RelativeLayout rel2 =(RelativeLayout)findViewById(R.id.relLoader);
            RelativeLayout empt=(RelativeLayout)findViewById(R.id.relEmpty);
            rel2.setVisibility(View.GONE);
            mRVPosts.setVisibility(View.GONE);
            loader.clearAnimation();
            rel2.setVisibility(View.GONE);
            loader.clearAnimation();
            empt.setVisibility(View.VISIBLE);}}

    /**
     * Rebuilds the category bar from SaveCategories while keeping its scroll position. The bar's
     * first visible position and left offset are written to preferences OneP1 and OneP2, then read
     * back once the new adapter and layout manager have replaced the old ones.
     */
    private  void  getSaveCategories(){
        // Until the category request has succeeded the bar has no layout manager to read.
        if(mRVCategories==null || mRVCategories.getLayoutManager()==null){ return;}
        List<Lists> data2 = new ArrayList<>();
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRVCategories.getLayoutManager());
        // For example, item 3 partly scrolled off the left edge by 25 px stores OneP1=3 and
        // OneP2=-25. When no view is found for the position, the offset stays 0.
        int pos = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(pos);
        int left1 = 0;
        if(view != null) {
            left1 = view.getLeft();
        }
        SharedPreferences sp4=MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4=sp4.edit();
        editor4.putInt("OneP1", pos)  ;
        editor4.putFloat("OneP2", left1);
        Log.e("OneP",""+pos);
        Log.e("OneP2",""+left1);
        editor4.apply();
        try {
            // Element 0 of the category array is skipped. Elements 1 to n-1 become bar entries,
            // followed by a fixed entry with id 9999, so a 4-element array gives 3 entries plus
            // that one. An empty array throws at getJSONObject(0) and hides the bar.
            JSONArray jArray = new JSONArray(SaveCategories);
            JSONObject json_data = jArray.getJSONObject(0);

            Lists item = new Lists();
            for (int i = 1; i < jArray.length(); i++) {
              json_data = jArray.getJSONObject(i);
             item = new Lists();
                item.id = json_data.getString("id");
                item.title = json_data.getString("title");
                data2.add(item);        }

                item = new Lists();

                    item.id ="9999";
                    item.title = "STRONA WWW";

                    data2.add(item);

            mRVCategories=(RecyclerView)findViewById(R.id.openlistcategory);
            mRVCategories.setVisibility(View.VISIBLE);
            mAdapterCategory=new ListsAdapterCategory(this,data2);
            mRVCategories.setAdapter(mAdapterCategory);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mRVCategories.setLayoutManager(layoutManager2);
            SharedPreferences sp3=this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
            // Read back from the values written just above, so the new layout manager starts where
            // the old bar was.
            int savedPos = sp3.getInt("OneP1", 0);
float savedOffset = sp3.getFloat("OneP2", 0);
            layoutManager2.scrollToPositionWithOffset(savedPos, (int) savedOffset);
            Handler handler = new Handler();
            // After 100 ms the bar scrolls to the position stored under CategoriesPos, or 0 if
            // absent. smoothScrollToPosition moves only as far as needed to bring that item into
            // view, so the bar moves only when that item is off screen.
            handler.postDelayed(new Runnable() {
                public void run() {
                    SharedPreferences sp=MainActivity.this.getSharedPreferences(MainActivity.this.getPackageName(), Context.MODE_PRIVATE);
                    int pos=sp.getInt("CategoriesPos", 0);
                    mRVCategories.smoothScrollToPosition(pos);
                }}, 100);



            Log.e("Response1","a");
        } catch (JSONException e4) {
            Log.e("Response1","b");
            // On a parse failure the bar is hidden; the saved OneP1 and OneP2 remain for the next
            // rebuild.
            mRVCategories=(RecyclerView)findViewById(R.id.openlistcategory);
            mRVCategories.setVisibility(View.GONE);
        }}











    /**
     * Fetches the category list on a background thread and builds the category bar on the UI
     * thread. doInBackground returns the body for HTTP 200, "unsuccessful" for any other code, or
     * the exception text. Each of these ends up in SaveCategories, and only a JSON array makes the
     * bar visible.
     */
    private class AsyncCategoryLoad extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();}

        @Override
        protected String doInBackground(String... params) {
            try {
                // A malformed URL returns early, before conn is assigned, so the finally block
                // further down is never reached with a null connection.
                url = new URL(getResources().getString(R.string.url_server)+"/app_category.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();}
            try {
                 conn= (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);}
            catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }
            try {
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    // Lines are concatenated without separators, which leaves JSON meaning
                    // unchanged.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                    // Pass data to onPostExecute method
                    return(result.toString());

                }else{

                    return("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
               return e.toString();} finally {
                // Runs after both the successful read and an IOException, releasing the connection
                // either way.
                conn.disconnect();}

        }

        @Override
        protected void onPostExecute(String result) {
            List<Lists> data2 = new ArrayList<>();
            // Stored before parsing, so getSaveCategories re-parses exactly this text on every
            // later list rebuild.
            SaveCategories=result;
            try {
                JSONArray jArray = new JSONArray(result);
                JSONObject json_data = jArray.getJSONObject(0);
                Lists item = new Lists();
                // Same skipping of element 0 and the appended 9999 entry as in getSaveCategories,
                // so both builds give the same entries.
                for(int i=1;i<jArray.length();i++){
                    json_data = jArray.getJSONObject(i);
                    item = new Lists();
                    item.id = json_data.getString("id");
                    item.title = json_data.getString("title");
                    data2.add(item);        }

                item = new Lists();
                item.id ="9999";
                item.title = "STRONA WWW";

                data2.add(item);
                mRVCategories=(RecyclerView)findViewById(R.id.openlistcategory);
                // The bar fades in from fully transparent on its first successful build.
                mRVCategories.setAlpha(0.0f);
                mRVCategories.setVisibility(View.VISIBLE);
                mRVCategories.animate().alpha(1.0f);
                mAdapterCategory=new ListsAdapterCategory(MainActivity.this,data2);
                mRVCategories.setAdapter(mAdapterCategory);
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false);
                // A fresh horizontal layout manager starts at position 0; no saved position is
                // applied on this first build.
                mRVCategories.setLayoutManager(layoutManager2);

                RelativeLayout rel2 =(RelativeLayout)findViewById(R.id.menuEmpty);
                // The menuEmpty placeholder is hidden only on success; on failure it stays while
                // the bar is hidden.
                rel2.setVisibility(View.GONE);

                Log.e("Response1","a");
            } catch (JSONException e) {
                Log.e("Response1","b");
                mRVCategories=(RecyclerView)findViewById(R.id.openlistcategory);
                mRVCategories.setVisibility(View.GONE);}}}


    /**
     * Loads the current page with HttpURLConnection and appends it to SaveResult the same way
     * loadNextPage does.
     */
    private class AsyncPageLoad extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the rotating loader and hides the empty view while the page is fetched.
            ImageView loader = (ImageView) findViewById(R.id.loader);

            RelativeLayout rel =(RelativeLayout)findViewById(R.id.relEmpty);
            RelativeLayout rel2 =(RelativeLayout)findViewById(R.id.relLoader);

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate);
            rel.setVisibility(View.GONE);
            rel2.setVisibility(View.VISIBLE);
            loader.startAnimation(animation);

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Uses the current page field, so the caller sets page before execute.
                url = new URL(getResources().getString(R.string.url_server)+"/app_listview.php?page="+page);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();}
            try {
                 conn= (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);}
            catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }
            try {
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);

                    }

                    // Pass data to onPostExecute method
                    return(result.toString());

                }else{

                    return("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result2)
        {
            // Every result is appended here, including an empty array or an error text, and no
            // end-of-feed check is made, so endPosts is left unchanged by this path.
            Log.e("Results2",result2);
            // Appended and merged exactly as in loadNextPage.
            SaveResult=SaveResult+result2;
            // Join the appended page into a single JSON array
            SaveResult = SaveResult.replace("][", ",");

            // Same capture of the first visible item and its top offset as in loadNextPage, for
            // the restore in getCategory.
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRVPosts.getLayoutManager());
                        int pos = layoutManager.findFirstVisibleItemPosition();
                        View view = layoutManager.findViewByPosition(pos);
                        int left1 = 0;
                        if(view != null) {
                            left1 = view.getTop();
                        }

                        firstVisiblePos=pos;
                        firstVisibleTop=left1;

                        Log.e("Pos2",firstVisiblePos+" "+firstVisibleTop);
            Toast.makeText(getApplicationContext(),"Załadowano nowe wpisy",Toast.LENGTH_SHORT).show();

            // Clears the in-flight flag before redrawing; loadingNewPostError is not touched by
            // this path.
            loadingNewPost=0;

            getCategory(category);
            getCategory(category);
        }}




    /**
     * Fetches page one, replaces SaveResult with it, shows every post unfiltered, and attaches the
     * listener that loads further pages when the list reaches its bottom. It is started from
     * onCreate, and again whenever refresh or the bottom listener finds SaveResult empty.
     */
    private class AsyncFirstPageLoad extends AsyncTask<String, String, String> {


        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first page is a page load in flight too, so a refresh meanwhile starts no second.
            loadingNewPost=1;
            // The loader spins and the empty view is hidden until onPostExecute hides the loader
            // again.
            ImageView loader = (ImageView) findViewById(R.id.loader);

            RelativeLayout rel =(RelativeLayout)findViewById(R.id.relEmpty);
            RelativeLayout rel2 =(RelativeLayout)findViewById(R.id.relLoader);

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.rotate);
            rel.setVisibility(View.GONE);
            rel2.setVisibility(View.VISIBLE);
            loader.startAnimation(animation);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The page parameter is left empty for the first load. Later pages go through
                // loadNextPage, starting at page 2.
                url = new URL(getResources().getString(R.string.url_server)+"/app_listview.php?page=");
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return e.toString();
            }
            try {
                 conn= (HttpURLConnection) url.openConnection();

                conn.setReadTimeout(READ_TIMEOUT);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);
            }
            catch (IOException e1) {
                e1.printStackTrace();
                return e1.toString();
            }


            try {
                int response_code = conn.getResponseCode();

                // Check if successful connection made
                if (response_code == HttpURLConnection.HTTP_OK) {

                    // Read data sent from server
                    InputStream input = conn.getInputStream();
                    // The response is read as one string, joining lines without separators.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;

                    while ((line = reader.readLine()) != null) {
                        result.append(line);

                    }

                    // Pass data to onPostExecute method
                    return(result.toString());

                }else{

                    return("unsuccessful");
                }

            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                conn.disconnect();
            }
        }


        @Override
        protected void onPostExecute(String result)
        {
            List<Lists> data = new ArrayList<>();
            // Cleared on both success and failure, so a failed first load can be retried by a
            // refresh or a scroll.
            loadingNewPost=0;
            // Replaces rather than appends, so earlier pages are dropped. page is not reset, so
            // the next loadNextPage continues from the current count.
            SaveResult=result;
            Log.e("Results",result);
            try
            {       JSONArray jArray = new JSONArray(result);
                // Every element is shown with type "" and no category filter, matching getCategory
                // with an empty id; the category field is left unchanged.
                for(int i=0;i<jArray.length();i++){
                    JSONObject json_data = jArray.getJSONObject(i);

                    Lists item = new Lists();
                    item.id = json_data.getString("id");
                    item.type="";
                    item.link =json_data.getString("link");
                    item.title = json_data.getString("title");
                    item.title_full = json_data.getString("title_full");
                    item.content = json_data.getString("content");
                    item.content_full = json_data.getString("content_full");
                    item.categoriesId = json_data.getString("categories_id");
                    item.categories = json_data.getString("categories");
                    item.date = json_data.getString("date");
                    item.thumb = json_data.getString("thumb");
                    item.img = json_data.getString("img");
                    Log.e("Title",json_data.getString("title")+" "+json_data.getString("categories_id") );
                    item.mem_link = json_data.getString("link2");
                    item.mem_title = json_data.getString("title2");
                    item.mem_title_full = json_data.getString("title_full2");
                    item.mem_content_full = json_data.getString("content_full2");
                    item.mem_categoriesId = json_data.getString("categories_id2");
                    item.mem_categories = json_data.getString("categories2");
                    item.mem_date = json_data.getString("date2");
                    item.mem_thumb = json_data.getString("thumb2");
                    item.mem_img = json_data.getString("img2");



                    data.add(item);

                }

                mRVPosts=(RecyclerView)findViewById(R.id.openlist);
                mRVPosts.setVisibility(View.VISIBLE);
                mAdapter=new ListsAdapter(MainActivity.this,data);
                mRVPosts.setAdapter(mAdapter);
                mRVPosts.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                ImageView loader = (ImageView) findViewById(R.id.loader);
                RelativeLayout rel=(RelativeLayout)findViewById(R.id.relEmpty);
                RelativeLayout rel2=(RelativeLayout)findViewById(R.id.relLoader);
                rel.setVisibility(View.GONE);
                rel2.setVisibility(View.GONE);
                loader.clearAnimation();
                LinearLayout listmain= (LinearLayout) findViewById(R.id.listmain);
                // The listener stays on this view when getCategory later swaps its adapter and
                // layout manager, because that method finds the same view by id. Each successful
                // first-page load adds one more listener.
                mRVPosts.addOnScrollListener(new RecyclerView.OnScrollListener(){

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);

                        // Load the next page once the list is scrolled to the bottom
                        if (!recyclerView.canScrollVertically(1)) {
                            // Once an empty page has arrived, reaching the bottom shows only a
                            // toast.
                            if(endPosts==1) {
                              Toast.makeText(getApplicationContext(),"Brak nowych wpisów", Toast.LENGTH_SHORT).show();
                            }else{
                            if (loadingNewPost == 0) {
                                if ("".equals(SaveResult)) {
                                    AsyncFirstPageLoad asyncFirstPageLoad = new AsyncFirstPageLoad();
                                    asyncFirstPageLoad.execute();
                                } else {
                                    page = page + 1;
                                    Toast.makeText(getApplicationContext(), "Trwa ładowanie wpisów", Toast.LENGTH_SHORT).show();
                                    loadNextPage();
                                }
                                // loadNextPage's success sets this back to 0; after an error it stays 1
                                // while loadNextPage retries.
                                loadingNewPost = 1;
                            }}
                        }
                    }





    });





                // Fades the main list container in once the posts are in place.
                listmain.animate().alpha(1.0f);
                Log.e("Response1","a");
            } catch (JSONException e1) {
                Log.e("Response1","b");
                // An error text is no first page: the next refresh or scroll asks for page one again.
                SaveResult="";
                mRVPosts=(RecyclerView)findViewById(R.id.openlist);
                ImageView loader = (ImageView) findViewById(R.id.loader);
                RelativeLayout rel2 =(RelativeLayout)findViewById(R.id.relLoader);
                RelativeLayout empt=(RelativeLayout)findViewById(R.id.relEmpty);
                rel2.setVisibility(View.GONE);
                // Hides the list and stops the loader, then shows the empty view as the only
                // visible content.
                mRVPosts.setVisibility(View.GONE);
                loader.clearAnimation();
                rel2.setVisibility(View.GONE);
                loader.clearAnimation();
                empt.setVisibility(View.VISIBLE);
            }


        }}


}
