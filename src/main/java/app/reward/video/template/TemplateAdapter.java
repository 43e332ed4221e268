package app.reward.video.template;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TemplateAdapter extends RecyclerView.i1iiiii1_2<Object> {

    public TemplateAdapter(Context context, List<String> dataList, boolean last) {

    }
}
