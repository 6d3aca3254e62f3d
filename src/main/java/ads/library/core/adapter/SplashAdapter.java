package ads.library.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ads.library.core.R;
import ads.library.core.model.AdItem;

import java.util.ArrayList;

/**
 * A list of the splash ads: each item shows the app's icon and name.
 */
public class SplashAdapter extends RecyclerView.Adapter<SplashAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<AdItem> apps;

    public SplashAdapter(Context context, ArrayList<AdItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(apps.get(position).getIcon()).into(holder.icon);
        holder.name.setText(apps.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_app_icon);
            name = itemView.findViewById(R.id.txt_app_name);
        }
    }
}
