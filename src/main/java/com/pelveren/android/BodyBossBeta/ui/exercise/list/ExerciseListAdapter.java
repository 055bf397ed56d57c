/*
 * Binds each exercise to a row showing its name and a thumbnail that Glide loads from a URL built
 * from the item's YouTube id. Rows are recycled: a view is inflated only when none is passed in,
 * and its child views are cached in a holder stored on the view.
 */
package com.pelveren.android.BodyBossBeta.ui.exercise.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.core.util.RequestUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ExerciseListAdapter extends ArrayAdapter<ExerciseListItem> {

    public ExerciseListAdapter(Context context, List<ExerciseListItem> objects) {
        // Resource id 0 is never used for inflating, because getView inflates item_exercise
        // itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_exercise, parent, false);
        }
        // A recycled row already carries a holder under this key, so findViewById runs once per
        // inflated row.
        ViewHolder holder = (ViewHolder) view.getTag(R.id.id_exercise_holder);

        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(R.id.id_exercise_holder, holder);
        }

        ExerciseListItem item = getItem(position);

        holder.nameTextView.setText(item.getName());

        String url = String.format(RequestUtils.YOUTUBE_IMAGE_FORMAT, item.getYoutubeId());
        // Glide replaces any pending load on the reused ImageView, so a recycled row does not end
        // up with an earlier item's image.
        Glide.with(getContext()).setDefaultRequestOptions(new RequestOptions()).load(url).into(holder.youtubeImageView);

        return view;
    }

    private class ViewHolder {

        TextView nameTextView;
        ImageView youtubeImageView;

        public ViewHolder(View view) {
            nameTextView = view.findViewById(R.id.item_exercise_name);
            youtubeImageView = view.findViewById(R.id.item_exercise_image);
            view.setTag(this);
        }
    }

}
