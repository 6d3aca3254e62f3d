/*
 * Lists the files kept in a folder named after the app on external storage, and lets the user
 * preview, share or delete each one. onCreate first wires the views through initViews, then uses
 * loadImages to choose between the empty-state text and the RecyclerView, which gets a
 * MyCreationAdapter over its own fresh list. Each row's holder reads its item at click time, so
 * share, delete and preview act on the row the holder currently shows. The delete handler removes
 * entries from the adapter's list and reaches back into the activity's emptyText and recyclerView
 * when that list empties. The on-screen back arrow and the system back key take the same
 * interstitial route.
 */
package com.ralnovo.potrait.dslrcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnovo.potrait.dslrcamera.Custom.AppConfig;
import com.ralnovo.potrait.dslrcamera.Custom.Global;
import com.ralnovo.potrait.dslrcamera.model.TextModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MYCREATION_Activity extends AppCompatActivity {

    ImageView backButton;
    /**
     * emptyText and recyclerView are shown one at a time. onCreate picks one from the initial file
     * count, and the delete handler switches to emptyText once the last item is gone.
     */
    TextView emptyText;
    RecyclerView recyclerView;
    /**
     * Holds the most recent preview dialog. Each showFullImage call replaces it, and the tap
     * listener dismisses whatever dialog this field points to when the tap lands.
     */
    Dialog previewDialog = null;

    @Override
    public void onBackPressed() {
        // Back goes through Global.showInterstitial instead of super.onBackPressed. The four
        // AppConfig fields are set first because showInterstitial is handed only this activity.
        // Here the target class is null and pendingAction is "finish".
        AppConfig.imageSaveLocation = "";
        AppConfig.pendingAction = "finish";
        AppConfig.currentActivity = MYCREATION_Activity.this;
        AppConfig.nextActivityClass = null;

        Global.showInterstitial(MYCREATION_Activity.this);
    }

    /**
     * Opens a cancelable, untitled dialog with a transparent background and loads imagePath into
     * it. Tapping the relative_select_image layout closes it, and so does back, because the dialog
     * is cancelable.
     */
    private void showFullImage(String imagePath) {
        previewDialog = new Dialog(MYCREATION_Activity.this);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        previewDialog.setCancelable(true);
        previewDialog.setContentView(R.layout.popup_full_image);
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        previewDialog.show();
        // The dialog is full width and as tall as its content.
        previewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout ll_hide_full_image = (RelativeLayout) previewDialog.findViewById(R.id.relative_select_image);
        final ImageView iv_full_image = (ImageView) previewDialog.findViewById(R.id.img_full_image);
        // Glide loads the file path asynchronously, so the dialog can appear before the picture
        // fills in.
        Glide.with(MYCREATION_Activity.this).load(imagePath).into(iv_full_image);
        ll_hide_full_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewDialog.dismiss();
            }
        });
    }

    /**
     * Builds one TextModel per entry in <external storage>/<app_name>. The file name goes to
     * notifyTextChanged and the full path becomes the text that the adapter and the row handlers
     * read back through getText. Entries keep the order listFiles returns, and every entry is
     * listed whatever its type. A missing, unreadable or empty folder gives an empty list.
     * Example: if the folder holds only a.jpg, the list has one model whose text is the folder
     * path plus "/a.jpg".
     */
    private List<TextModel> loadImages() {
        List<TextModel> images = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (listFiles != null && listFiles.length != 0) {
                for (File imageFile : listFiles) {
                    TextModel imageModel = new TextModel();
                    imageModel.notifyTextChanged(imageFile.getName());
                    imageModel.setText(imageFile.getPath());
                    images.add(imageModel);
                }
            }
        }
        return images;
    }

    /**
     * Binds each TextModel's path to a row thumbnail. The context passed in is used for Glide and
     * for the delete confirmation; sharing and the toasts use the enclosing activity. items is the
     * list handed to the constructor, so the delete handler's removals change that list directly.
     */
    public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyCreationViewHolder> {
        private Context context;
        private List<TextModel> items;

        /**
         * Listeners are set once per holder, in its constructor. Each one looks up its item
         * through getAdapterPosition at click time, so a recycled holder acts on its current row.
         */
        public class MyCreationViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            LinearLayout deleteButton, shareButton;


            public MyCreationViewHolder(View itemView) {
                super(itemView);
                this.imageView = (ImageView) itemView.findViewById(R.id.img_U_img);
                this.shareButton = (LinearLayout) itemView.findViewById(R.id.linear_share);
                this.deleteButton = (LinearLayout) itemView.findViewById(R.id.linear_delete);

                this.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The path is turned into a content Uri through the FileProvider whose
                        // authority is the package name plus ".fileprovider". getUriForFile throws
                        // if no provider with that authority is configured.
                        Uri fileUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", new File(items.get(getAdapterPosition()).getText()));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        // createChooser lets the user pick the receiving app each time, under the
                        // title "Share Image Using".
                        startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                    }
                });

                this.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is deleted until the user answers. The dialog is not cancelable,
                        // so it closes only through Yes or No.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you want to delete?");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list entry is removed only after File.delete succeeds. If it
                                // returns false, the list and the screen stay as they were and an
                                // error toast is shown.
                                if (new File(items.get(getAdapterPosition()).getText()).delete()) {
                                    items.remove(items.get(getAdapterPosition()));

                                    Toast.makeText(MYCREATION_Activity.this, "Image Deleted", Toast.LENGTH_SHORT).show();

                                    // All rows are rebound from the shortened list. When it
                                    // reaches zero, the screen swaps to the same empty-state
                                    // layout that onCreate uses for an empty folder.
                                    notifyDataSetChanged();
                                    if (items.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    Toast.makeText(MYCREATION_Activity.this, "Error in Deleting Image.", Toast.LENGTH_SHORT).show();
                                }

                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.setTitle("Delete!");
                        builder.setIcon(R.drawable.ic_delete_my_creation);
                        builder.create().show();
                    }
                });


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping anywhere else on the row opens the full-size preview for that
                        // row's path.
                        showFullImage(items.get(getAdapterPosition()).getText());
                    }
                });

            }
        }

        public MyCreationAdapter(Context context, List<TextModel> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull MyCreationViewHolder myCreationViewHolder, int position) {
            // The stored path, which loadImages set as the TextModel's text, is loaded into the
            // row's image view.
            Glide.with(this.context).load(this.items.get(position).getText()).into(myCreationViewHolder.imageView);
        }

        @Override
        public MyCreationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_creation_content, parent, false);
            return new MyCreationViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

    }

    /**
     * Must run before onCreate touches emptyText or recyclerView, which stay null until then. The
     * list gets a vertical LinearLayoutManager.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.img_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onBackPressed so the on-screen arrow goes through the same AppConfig setup
                // and interstitial as the system back key.
                onBackPressed();
            }
        });
        this.emptyText = (TextView) findViewById(R.id.txt_no_image);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_my_creation);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        // This scan is used only for the log line. loadImages runs again below for the branch and
        // again for the adapter's list.
        Log.i("LLLLLL", "" + loadImages().size());
        try {
            initViews();
            // A non-empty folder shows the list and hides the empty text, and an empty folder does
            // the reverse. Any exception in this setup is swallowed, leaving the layout as
            // inflated.
            if (loadImages().size() != 0) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(new MyCreationAdapter(this, loadImages()));
            } else {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
