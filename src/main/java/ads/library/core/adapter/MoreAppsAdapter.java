/*
 * Shows a list of AdItem as rows inflated from ad_app_item, each with its icon loaded by Glide and
 * its name. A tap on a row reaches the listener set through setOnItemClickListener, if there is
 * one, with the row's current position. The list is kept by reference, not copied, and
 * getItemCount reads its size live.
 */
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
 * The grid of more apps in the exit dialog: each item shows the app's icon and name and reports
 * taps to the listener with its position.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
    private final ArrayList<AdItem> apps;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public MoreAppsAdapter(ArrayList<AdItem> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only for its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(apps.get(position).getIcon()).into(holder.icon);
        holder.name.setText(apps.get(position).getName());
        // A fresh listener is set on every bind and replaces the one that a recycled row carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, not at bind time, so a row that has
                    // shifted since binding reports where it is now. It is NO_POSITION (-1) while
                    // the adapter is updating.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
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
