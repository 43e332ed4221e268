/*
 * Feeds a RecyclerView with one ImageView per string in the list, and Glide loads each string into
 * its view. The list is held by reference, not copied.
 */
package app.reward.video.template;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> dataList;

    public TemplateAdapter(Context context, List<String> dataList, boolean last) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item views are built in code with no layout file. Width wraps the image and height fills
        // the parent, the same params TemplateLayoutManager uses by default. The holder is an
        // anonymous subclass because ViewHolder is abstract.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(imageView) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(dataList.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return dataList == null ? 0 : dataList.size();
    }
}
