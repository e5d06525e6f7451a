/*
 * Pages through ads in a ViewPager, one slide per AdvartiseGetSet, loading the image with Glide
 * and showing the ad's link and id in text views. Tapping the image acts on the content type: a
 * phone number opens staticClass.callDialog, an email address opens a mailto chooser, and a
 * website stores the URL in staticClass.webLink before starting WebViewActivity. Each tap then
 * reports the ad id through staticClass.continueClickCount. Each page is keyed by its own root
 * view, which instantiateItem returns, isViewFromObject compares and destroyItem removes.
 */
package prirenia.apps.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import prirenia.apps.Activity.WebViewActivity;
import prirenia.apps.Class.AdvartiseGetSet;
import prirenia.apps.Class.staticClass;
import prirenia.apps.R;

import java.util.ArrayList;

public class MySliderFromPathAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<AdvartiseGetSet> AddDetails;
    private LayoutInflater inflater;




    public MySliderFromPathAdapter(Context context, ArrayList<AdvartiseGetSet> AddDetails) {


        this.context = context;
        this.AddDetails=AddDetails;

        // The inflater is created once from the constructor's context and reused for every page.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        return AddDetails.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.slide, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        TextView tvOpenLink=(TextView)itemView.findViewById(R.id.img_link);
        final TextView tvAddId=(TextView)itemView.findViewById(R.id.image_id);

        final AdvartiseGetSet advartiseGetSet =  AddDetails.get(position);

        tvOpenLink.setText(advartiseGetSet.getAddLink());
        tvAddId.setText(advartiseGetSet.getAddId());

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{

                    // Types are matched ignoring case. An unknown type does nothing but still
                    // counts the click. A null type throws, which is printed, and the count is
                    // skipped.
                    if(advartiseGetSet.getContentType().equalsIgnoreCase("phone")){
                        staticClass.callDialog(advartiseGetSet.getContentValue(),staticClass.activityGlobal);

                    }else if(advartiseGetSet.getContentType().equalsIgnoreCase("email")){

                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto",advartiseGetSet.getContentValue(), null));
                        // Subject and body are left empty; Uri.fromParts escapes the address into
                        // the mailto URI.
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                        context.startActivity(Intent.createChooser(emailIntent,
                                "Choose an Email client :"));

                    }else if(advartiseGetSet.getContentType().equalsIgnoreCase("website")){

                        staticClass.webLink=advartiseGetSet.getContentValue();
                        staticClass.webLinkCaption="DETAILS";
                        context.startActivity(new Intent(context,WebViewActivity.class));


                    }


                    // Runs after the chosen action, and only if that branch did not throw.
                    staticClass.continueClickCount(advartiseGetSet.getAddId());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

       // dontAnimate shows the loaded image without Glide's fade-in.
       Glide.with(context).load(advartiseGetSet.getAddImage()).dontAnimate().into(imageView);


        // The page view is added to the container here, and destroyItem removes that same view
        // when the pager drops the page.
        container.addView(itemView, 0);
        return itemView;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
