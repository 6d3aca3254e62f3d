/*
 * Lists thumbnails for the selected shape category. A tap pushes the chosen shape into the static
 * shapeView held by MainActivity. A tap on a new shape reloads the view's bitmaps, mask canvas,
 * size and rotation, then rebinds every row so the hover highlight moves. A repeat tap only flips
 * shader and bitmap. All state is read from static MainActivity fields, so shapeView, maskBitmap
 * and the id tables must exist before the list binds.
 */
package com.ralnovo.potrait.dslrcamera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnovo.potrait.dslrcamera.MainActivity;
import com.ralnovo.potrait.dslrcamera.R;
import com.ralnovo.potrait.dslrcamera.Shape.TouchImageView;

/**
 * Thumbnails for shape category MainActivity.selectedCategory. A tap loads that shape into the shared
 * shapeView.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder>
{
    /**
     * Supplies Glide, resources and the layout inflater.
     */
    Context context;

    public class ShapeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ShapeViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.shapeItem);
        }
    }

    public ShapeAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count follows brushShapeIds, while binding indexes simpleShapeIds by the same
        // position, so that row must be at least as long.
        return MainActivity.brushShapeIds[MainActivity.selectedCategory].length;
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, final int position) {
        // Glide loads the thumbnail asynchronously into the row.
        Glide.with(this.context).load(MainActivity.simpleShapeIds[MainActivity.selectedCategory][position]).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TouchImageView touchImageView;
                MainActivity.shapeView.setImageResource(MainActivity.brushShapeIds[MainActivity.selectedCategory][position]);
                // Any tap sets shapePicked; binding reads it to decide which item gets the
                // highlight.
                if (!MainActivity.shapeView.shapePicked) {
                    MainActivity.shapeView.shapePicked = true;
                }
                // Selecting the current shape again toggles between the two shaders
                if (MainActivity.shapeView.shapeCategory == MainActivity.selectedCategory && MainActivity.shapeView.shapeIndex == position) {
                    // When showOriginal is true, this tap shows the back shader with
                    // originalShapeBitmap; the flag flips after each repeat tap, so repeat taps
                    // alternate.
                    if (MainActivity.shapeView.showOriginal) {
                        MainActivity.shapeView.paint.setShader(MainActivity.shapeView.backShader);
                        MainActivity.shapeView.setImageBitmap(MainActivity.originalShapeBitmap);
                    } else {
                        MainActivity.shapeView.paint.setShader(MainActivity.shapeView.frontShader);
                        MainActivity.shapeView.setImageBitmap(MainActivity.shapeBitmap);
                    }
                    touchImageView = MainActivity.shapeView;
                    touchImageView.showOriginal = !touchImageView.showOriginal;
                } else {
                    // A new pick starts on the front shader with showOriginal true, so the next
                    // repeat tap switches to the back one.
                    MainActivity.shapeView.paint.setShader(MainActivity.shapeView.frontShader);
                    MainActivity.shapeView.setImageBitmap(MainActivity.shapeBitmap);
                    MainActivity.shapeView.showOriginal = true;
                    MainActivity.shapeView.shapeCategory = MainActivity.selectedCategory;
                    MainActivity.shapeView.shapeIndex = position;
                    // Rebinding all rows moves the hover layer to the new position.
                    ShapeAdapter.this.notifyDataSetChanged();
                    MainActivity.shapeView.resetTranslation();
                    MainActivity.shapeView.shapeBitmap = BitmapFactory.decodeResource(ShapeAdapter.this.context.getResources(), MainActivity.brushShapeIds[MainActivity.selectedCategory][position]);
                    // The resource is decoded twice; the second copy is converted to a mutable
                    // ALPHA_8 bitmap that keeps only alpha.
                    MainActivity.shapeView.sourceBitmap = BitmapFactory.decodeResource(ShapeAdapter.this.context.getResources(), MainActivity.brushShapeIds[MainActivity.selectedCategory][position]).copy(Bitmap.Config.ALPHA_8, true);
                    MainActivity.shapeView.shapeResId = MainActivity.brushRawIds[MainActivity.selectedCategory][position];
                    MainActivity.shapeView.shapeSize = MainActivity.shapeView.shapeBitmap.getWidth();
                    MainActivity.shapeView.rotation = 0.0f;
                    // A fresh canvas is drawn over the existing maskBitmap, so maskBitmap must
                    // already be set.
                    MainActivity.shapeView.imageCanvas = new Canvas(MainActivity.shapeView.maskBitmap);
                    touchImageView = MainActivity.shapeView;
                }
                touchImageView.invalidate();
            }
        });
        // Only the picked row of the shown category gets the hover1 drawable layered over its
        // thumbnail; other rows keep the Glide image.
        if (MainActivity.shapeView.shapePicked && MainActivity.shapeView.shapeCategory == MainActivity.selectedCategory && MainActivity.shapeView.shapeIndex == position) {
            Resources resources = this.context.getResources();
            holder.imageView.setImageDrawable(new LayerDrawable(new Drawable[]{ResourcesCompat.getDrawable(resources, MainActivity.simpleShapeIds[MainActivity.selectedCategory][position], null), ResourcesCompat.getDrawable(resources, R.drawable.hover1, null)}));
        }
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view itself.
        return new ShapeViewHolder(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shape_blur_shape_item, parent, false));
    }
}
