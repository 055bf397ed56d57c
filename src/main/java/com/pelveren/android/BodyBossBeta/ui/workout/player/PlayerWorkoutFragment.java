/*
 * Shows one player's workout as a list the player can fill in, and sends the result to a server or
 * deletes the workout there. onCreate shows restored items, starts the GET loader, or downloads
 * the workout JSON (falling back to a bundled file); PlayerWorkoutUtils.parse turns it into
 * PlayerWorkoutItem objects, and onLoadFinished keeps them in mPlayerWorkoutItems, takes
 * mPlayerWorkout from the first item, rebuilds the adapter and tells the host. While the workout
 * is unsubmitted, the adapter's text fields write each edit straight into the model objects in
 * that list, which submit turns into request parameters and onPause hands to PlayerWorkoutService.
 * Submit and delete each wait for a confirming dialog whose answer comes back through
 * onActivityResult before a Volley request is queued.
 */
package com.pelveren.android.BodyBossBeta.ui.workout.player;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelveren.android.BodyBossBeta.R;
import com.pelveren.android.BodyBossBeta.ui.AlertDialogFragment;
import com.pelveren.android.BodyBossBeta.ui.BaseListFragment;
import com.pelveren.android.BodyBossBeta.ui.main.MainActivity;
import com.pelveren.android.BodyBossBeta.util.DateUtils;
import com.pelveren.android.core.RxFileManager;
import com.pelveren.android.core.RxHttpManager;
import com.pelveren.android.core.data.item.PlayerWorkoutItem;
import com.pelveren.android.core.data.item.PlayerWorkoutItemViewType;
import com.pelveren.android.core.data.model.Player;
import com.pelveren.android.core.data.model.PlayerWorkout;
import com.pelveren.android.core.data.model.PlayerWorkoutEvent;
import com.pelveren.android.core.data.model.PlayerWorkoutExercise;
import com.pelveren.android.core.data.model.PlayerWorkoutSet;
import com.pelveren.android.core.data.store.DaoStore;
import com.pelveren.android.core.data.volley.request.PlayerWorkoutDeleteJsonRequest;
import com.pelveren.android.core.data.volley.request.PlayerWorkoutUpdateJsonRequest;
import com.pelveren.android.core.data.volley.request.RequestErrorListener;
import com.pelveren.android.core.data.volley.request.RequestSuccessListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment and loader callback for both loaders; the loader id is the ordinal of
 * PlayerWorkoutFragmentLoader, and the same onLoadFinished also takes lists from the Rx download
 * and from restored state with a null loader.
 */
public class PlayerWorkoutFragment extends BaseListFragment
    implements LoaderManager.LoaderCallbacks<List<PlayerWorkoutItem>> {

    /**
     * Loader ids are these ordinals (GET is 0, PARSE is 1), and onCreateLoader maps an id back
     * with values()[id], so reordering the constants changes which loader each id builds.
     */
    enum PlayerWorkoutFragmentLoader {
        GET,
        PARSE
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host activity implements
        // PlayerWorkoutCallbacks.
        mPlayerWorkoutCallbacks = (PlayerWorkoutCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the delete and submit notifications, which check for null, skip the host once
        // the fragment has left it.
        mPlayerWorkoutCallbacks = null;
    }

    /**
     * Host hooks: loaded after each accepted item list, canceled after the server confirms a
     * delete, submitted after the server accepts a submission.
     */
    public interface PlayerWorkoutCallbacks {
        void onPlayerWorkoutLoaded(final PlayerWorkout playerWorkout);
        void onPlayerWorkoutCanceled(final PlayerWorkout playerWorkout);
        void onPlayerWorkoutSubmitted(final PlayerWorkout playerWorkout);
    }

    /**
     * Backs the list with mPlayerWorkoutItems and draws each item with one of four layouts chosen
     * by its view type; each layout keeps its own view holder under its own tag key.
     */
    private class PlayerWorkoutItemAdapter extends ArrayAdapter<PlayerWorkoutItem> {

        /**
         * Caches the header's avatar, name and two text lines so recycled header views skip the
         * lookups.
         */
        private class PlayerWorkoutHeaderViewHolder {
            ImageView image;
            TextView title;
            TextView groups;
            TextView position;

            public PlayerWorkoutHeaderViewHolder(final View view) {
                image = (ImageView) view.findViewById(R.id.list_item_player_image);
                title = (TextView) view.findViewById(R.id.list_item_player_name);
                groups = (TextView) view.findViewById(R.id.list_item_player_groups);
                position = (TextView) view.findViewById(R.id.list_item_player_score);
                // The holder also sets itself as the view's plain tag; getHeaderView looks it up
                // under the keyed tag instead and stores it there.
                view.setTag(this);
            }
        }

        /**
         * Caches the three column labels shown above a group of rows.
         */
        private class PlayerWorkoutSectionViewHolder {
            TextView leftLabel;
            TextView centerLabel;
            TextView rightLabel;

            public PlayerWorkoutSectionViewHolder(final View view) {
                leftLabel = (TextView) view.findViewById(R.id.list_item_player_workout_section_label_left);
                centerLabel = (TextView) view.findViewById(R.id.list_item_player_workout_section_label_center);
                rightLabel = (TextView) view.findViewById(R.id.list_item_player_workout_section_label_right);
            }
        }

        /**
         * Caches the set number, goal and up to three input fields of one row.
         */
        private class PlayerWorkoutRowViewHolder {
            TextView playerWorkoutSetPosition;
            TextView playerWorkoutSetGoal;
            EditText leftEditText;
            EditText centerEditText;
            EditText rightEditText;

            public PlayerWorkoutRowViewHolder(final View view) {
                playerWorkoutSetPosition = (TextView) view.findViewById(R.id.fragment_player_workout_position);
                playerWorkoutSetGoal = (TextView) view.findViewById(R.id.fragment_player_workout_goal);
                leftEditText = (EditText) view.findViewById(R.id.fragment_player_workout_edit_text_left);
                centerEditText = (EditText) view.findViewById(R.id.fragment_player_workout_edit_text_center);
                rightEditText = (EditText) view.findViewById(R.id.fragment_player_workout_edit_text_right);
            }
        }

        /**
         * Caches the submit button of the footer.
         */
        private class PlayerWorkoutFooterViewHolder {
            Button button;

            public PlayerWorkoutFooterViewHolder(final View view) {
                button = (Button) view.findViewById(R.id.fragment_player_workout_submit_button);
            }

        }

        /**
         * Layout resource 0 is passed because getView inflates every layout itself; ArrayAdapter
         * keeps the given list as its backing list.
         */
        private PlayerWorkoutItemAdapter(final Context context, final List<PlayerWorkoutItem> playerWorkoutItems) {
            super(context, 0, playerWorkoutItems);
        }

        @Override
        public int getItemViewType(final int position) {
            final PlayerWorkoutItem playerWorkoutItem = getItem(position);
            // The ordinal is the view type, so PlayerWorkoutItemViewType.getCount() must exceed
            // every ordinal for the list to recycle views by type.
            return playerWorkoutItem.getViewType().ordinal();
        }

        @Override
        public boolean isEnabled(final int position) {
            // No item is selectable or clickable; all input goes through the row EditTexts and the
            // footer button.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // One recycle pool per item view type, so a convertView handed to a getter always came
            // from an item of the same type.
            return PlayerWorkoutItemViewType.getCount();
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Four section types share one section layout and four row types share one row layout;
            // the helper then sets labels and fields for the exact type.
            final PlayerWorkoutItemViewType viewType = getItem(position).getViewType();
            View view;
            switch (viewType) {
                case HEADER:
                    view = getHeaderView(position, convertView, parent);
                    break;
                case FOOTER:
                    view = getFooterView(position, convertView, parent);
                    break;
                case EXERCISE_SECTION:
                case REPS_SECTION:
                case DISTANCE_SECTION:
                case TIMED_SECTION:
                    view = getSectionView(position, convertView, parent);
                    break;
                case EXERCISE_ROW:
                case REPS_ROW:
                case DISTANCE_ROW:
                case TIMED_ROW:
                    view = getRowView(position, convertView, parent);
                    break;
                // Any type not listed is drawn with the footer layout.
                default:
                    view = getFooterView(position, convertView, parent);
                    break;
            }
            return view;
        }

        private View getHeaderView(final int position, View convertView, final ViewGroup parent) {
            // A recycled view is reused as is; only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_player_workout_header,
                    parent, false);
            }

            // Keyed tags keep each holder class separate, so a view's holder is created only on
            // its first bind.
            PlayerWorkoutHeaderViewHolder viewHolder = (PlayerWorkoutHeaderViewHolder) convertView
                .getTag(R.id.id_player_workout_header_holder);
            if (viewHolder == null) {
                viewHolder = new PlayerWorkoutHeaderViewHolder(convertView);
                convertView.setTag(R.id.id_player_workout_header_holder, viewHolder);
            }

            // The header item carries the PlayerWorkout itself, not a player.
            PlayerWorkout playerWorkout = (PlayerWorkout) getItem(position).getObject();
            // A workout without a player id leaves the header views as inflated or as last bound.
            if (playerWorkout.getPlayerId() == null) {
                return convertView;
            }
            Player player = playerWorkout.getPlayer();
            // Placeholder player shown when the workout's player is not stored locally
            if (player == null) {
                player = new Player();
                player.setId(MainActivity.BODY_BOSS_PLAYER_ID);
                player.setName("Demo Player");
                player.setImageUrl("https://assets.example/uploads/player/avatar/1571/thumb.jpg");
                player.setGender("Male");
                player.setBirthdate("07/07/1987");
                player.setHeight("6'2\"");
                player.setWeight("205");
                player.setGroups("All");
                player.setCreatedAt(1376229594L);
                player.setUpdatedAt(1385212005L);
                player.setPosition(2L);
                player.setScore("62");
            }
            // The image, date or status, name and workout title are all reset on each bind, so a
            // recycled header shows nothing stale.
            setImage(viewHolder, player);
            if (playerWorkout.getSubmittedAt() != 0L) {
                // submittedAt is stored in seconds and DateUtils takes milliseconds, so 1700
                // becomes 1,700,000.
                long submittedAtMillis = playerWorkout.getSubmittedAt() * 1000;
                viewHolder.position.setText(DateUtils.getDateString(submittedAtMillis));
            }
            else {
                // A submittedAt of 0 means no submission time yet.
                viewHolder.position.setText("In Progress");
            }
            viewHolder.title.setText(player.getName());
            // The holder's groups field shows the workout name, not the player's groups.
            viewHolder.groups.setText(playerWorkout.getName());

            return convertView;
        }

        private void setImage(final PlayerWorkoutHeaderViewHolder viewHolder,
                              final Player player) {
            // Glide bound to this fragment stops loading with its lifecycle; the circle crop
            // applies to every load through this request manager, and the avatar drawable covers
            // loading, failed loads and a null URL.
            Glide.with(PlayerWorkoutFragment.this)
                .setDefaultRequestOptions(RequestOptions.circleCropTransform())
                .load(player.getNetworkImageUrl())
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .fallback(R.drawable.ic_avatar)
                .into(viewHolder.image);
        }

        /**
         * Draws the heading for a group of rows: the exercise name and one to three column labels
         * that match the inputs in the rows below.
         */
        private View getSectionView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_player_workout_section,
                    parent, false);
            }

            PlayerWorkoutSectionViewHolder viewHolder = (PlayerWorkoutSectionViewHolder) convertView
                .getTag(R.id.id_player_workout_section_holder);

            if (viewHolder == null) {
                viewHolder = new PlayerWorkoutSectionViewHolder(convertView);
                convertView.setTag(R.id.id_player_workout_section_holder, viewHolder);
            }

            PlayerWorkoutItem playerWorkoutItem = getItem(position);
            // Section items carry the PlayerWorkoutExercise whose name heads the group.
            PlayerWorkoutExercise playerWorkoutExercise = (PlayerWorkoutExercise) playerWorkoutItem.getObject();

            // The name view is looked up on every bind because the holder does not cache it.
            TextView textView = (TextView) convertView.findViewById(R.id.name);
            textView.setText(playerWorkoutExercise.getName());

            TextView leftLabel = viewHolder.leftLabel;
            TextView centerLabel = viewHolder.centerLabel;
            TextView rightLabel = viewHolder.rightLabel;

            // Column counts per type: reps one, exercise two (weight, reps), distance one with its
            // unit, timed three (hours, minutes, seconds); every case sets all three visibilities
            // because the view may be recycled from another section type.
            switch (playerWorkoutItem.getViewType()) {
                case REPS_SECTION:
                    leftLabel.setVisibility(View.VISIBLE);
                    centerLabel.setVisibility(View.GONE);
                    rightLabel.setVisibility(View.GONE);
                    leftLabel.setText(R.string.fragment_player_workout_reps);
                    break;
                case EXERCISE_SECTION:
                    leftLabel.setVisibility(View.VISIBLE);
                    centerLabel.setVisibility(View.VISIBLE);
                    rightLabel.setVisibility(View.GONE);
                    leftLabel.setText(R.string.fragment_player_workout_weight);
                    centerLabel.setText(R.string.fragment_player_workout_reps);
                    break;
                case DISTANCE_SECTION:
                    leftLabel.setVisibility(View.VISIBLE);
                    centerLabel.setVisibility(View.GONE);
                    rightLabel.setVisibility(View.GONE);
                    // The unit is taken from the event row that follows the section
                    final PlayerWorkoutEvent playerWorkoutEvent =
                        (PlayerWorkoutEvent) getItem(position + 1).getObject();
                    // The unit string is put into the resource's format string to build the single
                    // column label.
                    leftLabel.setText(
                        String.format(
                            getActivity().getString(R.string.fragment_player_workout_distance_format),
                            playerWorkoutEvent.getMeasurementUnit()
                        )
                    );
                    break;
                case TIMED_SECTION:
                    leftLabel.setVisibility(View.VISIBLE);
                    centerLabel.setVisibility(View.VISIBLE);
                    rightLabel.setVisibility(View.VISIBLE);
                    leftLabel.setText(R.string.fragment_player_workout_hours);
                    centerLabel.setText(R.string.fragment_player_workout_minutes);
                    rightLabel.setText(R.string.fragment_player_workout_seconds);
                    break;

                default:
                    break;
            }

            return convertView;
        }

        /**
         * Binds one set or event row and, while the workout is unsubmitted, wires its fields to
         * write edits back into the item's model object.
         */
        private View getRowView(final int position, View convertView, final ViewGroup parent) {
            // Editable rows are always inflated fresh so old text watchers are not reused.
            // Read-only rows are recycled, so they get no watchers.
            if (convertView == null || isNotSubmitted()) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_player_workout_row,
                    parent, false);
            }

            // A freshly inflated view has no holder under this key, so unsubmitted rows build a
            // new holder on each bind.
            PlayerWorkoutRowViewHolder viewHolder = (PlayerWorkoutRowViewHolder) convertView
                .getTag(R.id.id_player_workout_row_view_holder);

            if (viewHolder == null) {
                viewHolder = new PlayerWorkoutRowViewHolder(convertView);
                convertView.setTag(R.id.id_player_workout_row_view_holder, viewHolder);
            }

            final TextView playerWorkoutSetPosition = viewHolder.playerWorkoutSetPosition;
            final TextView playerWorkoutSetGoal = viewHolder.playerWorkoutSetGoal;
            final EditText leftEditText = viewHolder.leftEditText;
            final EditText centerEditText = viewHolder.centerEditText;
            final EditText rightEditText = viewHolder.rightEditText;

            final PlayerWorkoutItem playerWorkoutItem = getItem(position);
            // Read once per bind and used both to enable the fields and to decide whether watchers
            // are added.
            final boolean notSubmitted = isNotSubmitted();
            switch (playerWorkoutItem.getViewType()) {
                case EXERCISE_ROW:
                    // Exercise sets use the left field for the actual weight and the center field
                    // for actual reps, with the right field hidden.
                    final PlayerWorkoutSet playerWorkoutSet = (PlayerWorkoutSet)
                        getItem(position).getObject();
                    playerWorkoutSetPosition.setText(playerWorkoutSet.getPosition().toString());
                    playerWorkoutSetGoal.setText(playerWorkoutSet.getGoal());
                    leftEditText.setVisibility(View.VISIBLE);
                    leftEditText.setEnabled(notSubmitted);
                    // Text is set before the watcher is added, so filling in the stored value does
                    // not write it back into the model.
                    leftEditText.setText(playerWorkoutSet.getActualWeight());
                    if (notSubmitted) leftEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each change stores the whole field text into the same
                            // PlayerWorkoutSet held in mPlayerWorkoutItems, so getParams and the
                            // service intent read the latest input.
                            playerWorkoutSet.setActualWeight(s.toString());
                        }
                    });
                    centerEditText.setVisibility(View.VISIBLE);
                    centerEditText.setEnabled(notSubmitted);
                    centerEditText.setText(playerWorkoutSet.getActualReps());
                    if (notSubmitted) centerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Same write-back as the weight field, for the reps text.
                            playerWorkoutSet.setActualReps(s.toString());
                        }
                    });
                    // The hidden field still gets the enabled state so a later type change finds
                    // it consistent.
                    rightEditText.setVisibility(View.GONE);
                    rightEditText.setEnabled(notSubmitted);
                    break;
                case REPS_ROW:
                case DISTANCE_ROW:
                    // Reps and distance events both hold one value in the left field.
                    final PlayerWorkoutEvent playerWorkoutEvent = (PlayerWorkoutEvent)
                        getItem(position).getObject();
                    // Events have a single entry, so the set number is fixed at 1 and the goal
                    // shown as a dash.
                    playerWorkoutSetPosition.setText("1");
                    playerWorkoutSetGoal.setText("-");
                    leftEditText.setVisibility(View.VISIBLE);
                    leftEditText.setEnabled(notSubmitted);
                    leftEditText.setText(playerWorkoutEvent.getMeasurementValue());
                    if (notSubmitted) leftEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Stores the typed value into the event as a string; no parsing or
                            // range check happens here.
                            playerWorkoutEvent.setMeasurementValue(s.toString());
                        }
                    });
                    centerEditText.setVisibility(View.GONE);
                    centerEditText.setEnabled(notSubmitted);
                    rightEditText.setVisibility(View.GONE);
                    rightEditText.setEnabled(notSubmitted);
                    break;
                case TIMED_ROW:
                    // Timed events split their time across three fields that are stored
                    // separately.
                    final PlayerWorkoutEvent timedPlayerWorkoutEvent = (PlayerWorkoutEvent)
                        getItem(position).getObject();
                    playerWorkoutSetPosition.setText("1");
                    playerWorkoutSetGoal.setText("-");
                    leftEditText.setVisibility(View.VISIBLE);
                    leftEditText.setEnabled(notSubmitted);
                    leftEditText.setText(timedPlayerWorkoutEvent.getTimeHours());
                    if (notSubmitted) leftEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Hours, minutes and seconds are kept as three independent strings;
                            // nothing here carries 60 seconds into a minute.
                            timedPlayerWorkoutEvent.setTimeHours(s.toString());
                        }
                    });
                    centerEditText.setVisibility(View.VISIBLE);
                    centerEditText.setEnabled(notSubmitted);
                    centerEditText.setText(timedPlayerWorkoutEvent.getTimeMinutes());
                    if (notSubmitted) centerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            timedPlayerWorkoutEvent.setTimeMinutes(s.toString());
                        }
                    });
                    rightEditText.setVisibility(View.VISIBLE);
                    rightEditText.setEnabled(notSubmitted);
                    rightEditText.setText(timedPlayerWorkoutEvent.getTimeSeconds());
                    if (notSubmitted) rightEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            timedPlayerWorkoutEvent.setTimeSeconds(s.toString());
                        }
                    });
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Draws the submit button and attaches its click handler on every bind.
         */
        private View getFooterView(final int position, View convertView, final ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_player_workout_footer,
                    parent, false);
            }

            PlayerWorkoutFooterViewHolder viewHolder = (PlayerWorkoutFooterViewHolder) convertView
                .getTag(R.id.id_player_workout_footer_view_holder);

            if (viewHolder == null) {
                viewHolder = new PlayerWorkoutFooterViewHolder(convertView);
                convertView.setTag(R.id.id_player_workout_footer_view_holder, viewHolder);
            }

            // The button is found again rather than read from the holder; either way the listener
            // is replaced, not stacked, on each bind.
            final Button button = (Button) convertView.findViewById(R.id.fragment_player_workout_submit_button);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking shows a toast for an already submitted workout, or else the confirm
                    // dialog.
                    submitWorkoutIfNotSubmitted();
                }
            };
            button.setOnClickListener(onClickListener);

            return convertView;
        }

    }

    private static final String LOG_TAG = "PlayerWorkoutFragment";

    /**
     * Bundle key under which the item list survives fragment recreation.
     */
    private static final String SAVED_PLAYER_WORKOUT_ITEMS = "PlayerWorkoutFragment.SavedPlayerWorkoutItems";

    /**
     * Fragment manager tags for the two confirm dialogs.
     */
    private static final String TAG_CONFIRM_DELETE_DIALOG = "PlayerWorkoutFragment.ConfirmDeleteDialogTag";
    private static final String TAG_CONFIRM_SUBMIT_DIALOG = "PlayerWorkoutFragment.ConfirmSubmitDialogTag";
    /**
     * Request codes that tell the two dialog results apart in onActivityResult.
     */
    private static final int REQUEST_CONFIRM_DELETE_DIALOG = 1;
    private static final int REQUEST_CONFIRM_SUBMIT_DIALOG = 2;

    /**
     * Argument key for the workout's server id, set by newInstance and read in onCreate.
     */
    public static final String ARG_PLAYER_WORKOUT_SERVER_ID = "PlayerWorkoutFragment.PlayerWorkoutServerId";
    /**
     * Bundled file path for a workout; with server id "42" it becomes
     * json/player_workouts/42.json.
     */
    public static final String JSON_PLAYER_WORKOUTS_FORMAT = "json/player_workouts/%s.json";

    /**
     * Server id from the arguments; used for the download, the file fallback, the loaders and
     * every request.
     */
    private String mPlayerWorkoutServerId;
    /**
     * Taken from DaoStore in onCreate and then replaced by the first item's object on each
     * accepted load; holds the submitted flag.
     */
    private PlayerWorkout mPlayerWorkout;
    private PlayerWorkoutCallbacks mPlayerWorkoutCallbacks;
    private PlayerWorkoutItemAdapter mPlayerWorkoutItemsAdapter;
    /**
     * The single list shared by the adapter, the saved state, the service intent and the submit
     * parameters.
     */
    private List<PlayerWorkoutItem> mPlayerWorkoutItems;
    /**
     * Parsed GET response waiting for the PARSE loader, which reads it when it is created.
     */
    private JSONObject mGetResponseJSONObject;
    /**
     * Holds the download subscription so onDestroy can cancel it.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Only PlayerWorkoutParseLoader output skips the content check in onLoadFinished.
     */
    private boolean isParseLoader(final Loader<List<PlayerWorkoutItem>> loader) {
        return loader instanceof PlayerWorkoutParseLoader;
    }

    /**
     * True when the list holds any item other than HEADER or FOOTER: [HEADER, FOOTER] or an empty
     * list gives false, and [HEADER, EXERCISE_SECTION, …] gives true at the second item.
     */
    private boolean hasValidPlayerWorkoutItemList() {
        if (mPlayerWorkoutItems == null) return false;
        for (PlayerWorkoutItem playerWorkoutItem : mPlayerWorkoutItems) {
            if (playerWorkoutItem.getViewType() == PlayerWorkoutItemViewType.HEADER ||
                playerWorkoutItem.getViewType() == PlayerWorkoutItemViewType.FOOTER) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLoaderReset(final Loader<List<PlayerWorkoutItem>> loader) {
        // Drops the adapter and the stored response so the PARSE loader is not rebuilt from old
        // JSON.
        setListAdapter(null);
        mGetResponseJSONObject = null;
    }

    @Override
    public void onLoadFinished(final Loader<List<PlayerWorkoutItem>> loader, final List<PlayerWorkoutItem> data) {
        // Stored first because hasValidPlayerWorkoutItemList checks the field, not the argument.
        mPlayerWorkoutItems = data;

        // The parse loader's output is accepted as is. A list from any other source, including
        // observeWorkout's null loader, is used only if it holds at least one item that is not a
        // header or footer. Otherwise a stored list is fetched again, and a fetched one is an error.
        if (isParseLoader(loader) || hasValidPlayerWorkoutItemList()) {
            // The first item must carry the PlayerWorkout, so an accepted list must not be empty.
            mPlayerWorkout = (PlayerWorkout) mPlayerWorkoutItems.get(0).getObject();
            updateUI();
            hideLoading();
            // The host hears of each load, including one from restored state during onCreate.
            mPlayerWorkoutCallbacks.onPlayerWorkoutLoaded(mPlayerWorkout);
        }
        else if (loader != null) {
            getPlayerWorkout();
        }
        else {
            hideLoading();
            makeErrorToast();
        }
    }

    private void updateUI() {
        setupListAdapter();
        // Rebuilds the menu so onPrepareOptionsMenu reflects the newly loaded workout and
        // submitted state.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public Loader<List<PlayerWorkoutItem>> onCreateLoader(final int id, final Bundle args) {
        // An id with no matching constant throws ArrayIndexOutOfBoundsException.
        PlayerWorkoutFragmentLoader loader = PlayerWorkoutFragmentLoader.values()[id];
        switch (loader) {
            case PARSE:
                // Reads mGetResponseJSONObject at creation time, so the field must be set before
                // the PARSE loader is started.
                return new PlayerWorkoutParseLoader(getActivity(), mGetResponseJSONObject);
            case GET:
            default:
                return new PlayerWorkoutLoader(getActivity(), mPlayerWorkoutServerId);
        }
    }

    @Override
    public void loadData() {
        // initLoader returns the existing GET loader when one is already registered with this id
        // instead of making a new one.
        getLoaderManager().initLoader(PlayerWorkoutFragmentLoader.GET.ordinal(), null, this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is stored as a Serializable, so its runtime type and items must be serializable
        // for the bundle to be saved.
        outState.putSerializable(SAVED_PLAYER_WORKOUT_ITEMS, (Serializable) mPlayerWorkoutItems);
    }

    /**
     * The server id goes into the arguments so it survives fragment recreation.
     */
    public static PlayerWorkoutFragment newInstance(final String playerWorkoutId) {
        final PlayerWorkoutFragment fragment = new PlayerWorkoutFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PLAYER_WORKOUT_SERVER_ID, playerWorkoutId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the list saved by onSaveInstanceState.
            mPlayerWorkoutItems = (List<PlayerWorkoutItem>) savedInstanceState
                .getSerializable(SAVED_PLAYER_WORKOUT_ITEMS);
        } else {
            // An empty list fails the content check below, so a fresh fragment always loads.
            mPlayerWorkoutItems = new ArrayList<PlayerWorkoutItem>();
        }

        Bundle args = getArguments();
        // Arguments are required; newInstance is what sets them.
        mPlayerWorkoutServerId = args.getString(ARG_PLAYER_WORKOUT_SERVER_ID);
        // Gives isSubmitted a local answer before any load finishes.
        mPlayerWorkout = DaoStore.loadPlayerWorkoutByServerId(mPlayerWorkoutServerId);

        // Restored items with content are shown as they are. Otherwise a workout already
        // submitted on this device goes through the GET loader by server id. Any other workout,
        // including one not found in DaoStore, is fetched over the network.
        if (hasValidPlayerWorkoutItemList()) {
            onLoadFinished(null, mPlayerWorkoutItems);
        } else if (isSubmitted()) {
            loadData();
        } else {
            refreshData();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup,
                             final Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_player_workout_list, viewGroup, false);

        // The adapter starts with whatever list onCreate left, possibly empty, and is rebuilt by
        // updateUI after a load.
        setupListAdapter();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A workout download still running when the screen goes is dropped with it.
        mDisposables.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubmitted input is handed to the service on each pause; a successful submit or delete
        // clears the adapter first, so that workout is not sent again.
        if (getListAdapter() != null && !isSubmitted()) {
            startPlayerWorkoutService();
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The menu is only offered for a loaded, non-empty workout that is not yet submitted.
        if (mPlayerWorkout != null && mPlayerWorkoutItems != null && hasValidPlayerWorkoutItemList()) {
            if (isNotSubmitted()) {
                getActivity().getMenuInflater().inflate(R.menu.menu_player_workout, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // Refresh starts a new download, showing the loading state again.
                getPlayerWorkout();
                return true;
            case R.id.menu_delete:
                // Delete is refused with a toast for a submitted workout.
                deleteWorkoutIfNotSubmitted();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or dismissed dialogs return without acting.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A missing extra reads as 0, which is not the positive button, so it is ignored.
        int which = data.getIntExtra(AlertDialogFragment.EXTRA_WHICH, 0);
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CONFIRM_DELETE_DIALOG:
                deletePlayerWorkout();
                break;
            case REQUEST_CONFIRM_SUBMIT_DIALOG:
                // Builds the request body from the current items, which already hold every edit
                // through the row watchers.
                final JSONObject params = PlayerWorkoutUtils
                    .getParams(mPlayerWorkoutItems, mPlayerWorkoutServerId, true);
                submitPlayerWorkout(params);
                break;
        }
    }

    private void startPlayerWorkoutService() {
        // The service gets the server id and the current items as extras.
        final Intent intent = new Intent(getActivity(), PlayerWorkoutService.class);
        intent.putExtra(PlayerWorkoutService.EXTRA_PLAYER_WORKOUT_SERVER_ID, mPlayerWorkoutServerId);
        intent.putExtra(PlayerWorkoutService.EXTRA_PLAYER_WORKOUT_ITEMS, (Serializable) mPlayerWorkoutItems);
        getActivity().startService(intent);
    }

    @Override
    public void setupListAdapter() {
        // A new adapter each time, bound to the current mPlayerWorkoutItems list object.
        mPlayerWorkoutItemsAdapter = new PlayerWorkoutItemAdapter(getActivity(), mPlayerWorkoutItems);
        setListAdapter(mPlayerWorkoutItemsAdapter);
    }

    /**
     * Guards the submit button against a second submission.
     */
    private void submitWorkoutIfNotSubmitted() {
        if (isSubmitted()) {
            showSubmittedToast();
        }
        else {
            confirmSubmit();
        }
    }

    /**
     * A submitted workout cannot be deleted from here.
     */
    private void deleteWorkoutIfNotSubmitted() {
        if (isSubmitted()) {
            showDeletedToast();
        }
        else {
            confirmDelete();
        }
    }

    private void showSubmittedToast() {
        Toast.makeText(getActivity(), R.string.fragment_player_workout_submitted, Toast.LENGTH_SHORT).show();
    }

    private void showDeletedToast() {
        Toast.makeText(getActivity(), R.string.fragment_player_workout_deleted, Toast.LENGTH_SHORT).show();
    }

    private boolean isSubmitted() {
        // No workout, or a workout whose submitted flag is null, counts as not submitted;
        // otherwise the stored flag decides.
        return mPlayerWorkout != null && mPlayerWorkout.isSubmitted() != null ? mPlayerWorkout.getSubmitted() : false;
    }

    private boolean isNotSubmitted() {
        return !isSubmitted();
    }

    private void cancelPlayerWorkout() {
        // This tells the host the workout was removed, unless the fragment has left it.
        if (mPlayerWorkoutCallbacks == null) return;
        mPlayerWorkoutCallbacks.onPlayerWorkoutCanceled(mPlayerWorkout);
    }

    private void submitPlayerWorkout() {
        // This tells the host the workout was accepted by the server, unless the fragment has
        // left it.
        if (mPlayerWorkoutCallbacks == null) return;
        mPlayerWorkoutCallbacks.onPlayerWorkoutSubmitted(mPlayerWorkout);
    }

    private void confirmDelete() {
        // Confirm dialog whose result returns through onActivityResult with
        // REQUEST_CONFIRM_DELETE_DIALOG.
        AlertDialogFragment confirmDialog = new AlertDialogFragment.Builder()
            .setTitleResId(R.string.menu_delete)
            .setMessageResId(R.string.dialog_confirm_message)
            .setPositiveButtonResId(android.R.string.ok)
            .setNegativeButtonResId(android.R.string.cancel)
            .build();
        confirmDialog.setTargetFragment(this, REQUEST_CONFIRM_DELETE_DIALOG);
        confirmDialog.show(getFragmentManager(), TAG_CONFIRM_DELETE_DIALOG);
    }

    private void confirmSubmit() {
        // Confirm dialog whose result returns through onActivityResult with
        // REQUEST_CONFIRM_SUBMIT_DIALOG.
        final AlertDialogFragment confirmDialog = new AlertDialogFragment.Builder()
            .setTitleResId(R.string.fragment_player_workout_submit)
            .setMessageResId(R.string.dialog_confirm_message)
            .setPositiveButtonResId(android.R.string.ok)
            .setNegativeButtonResId(android.R.string.cancel)
            .build();
        confirmDialog.setTargetFragment(this, REQUEST_CONFIRM_SUBMIT_DIALOG);
        confirmDialog.show(getFragmentManager(), TAG_CONFIRM_SUBMIT_DIALOG);
    }

    @Override
    public void refreshData() {
        getPlayerWorkout();
    }

    private void getPlayerWorkout() {
        // The loading state stays up until onLoadFinished or an error path hides it.
        showLoading(R.string.app_progress_loading, false);
        observeWorkout();
    }

    private void observeWorkout() {
        // The workout path is formatted with the server id and appended to the base URL.
        final String url = RxHttpManager.BASE_URL +
                String.format(RxHttpManager.PLAYER_WORKOUTS_FORMAT, mPlayerWorkoutServerId);
        RxHttpManager.getInstance().getString(url)
                // Falls back to the bundled JSON file when the download fails
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // The file is looked up with the same server id, using
                        // JSON_PLAYER_WORKOUTS_FORMAT.
                        Log.e(LOG_TAG, "", throwable);
                        return RxFileManager.getInstance().getString(String.format(JSON_PLAYER_WORKOUTS_FORMAT,
                                mPlayerWorkoutServerId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<List<PlayerWorkoutItem>>>() {
                    @Override
                    public ObservableSource<List<PlayerWorkoutItem>> apply(String responseString) throws Exception {
                        // Starts empty so malformed JSON still yields a list; an empty list fails
                        // the content check and onLoadFinished with a null loader shows the error
                        // toast.
                        List<PlayerWorkoutItem> playerWorkoutItems = new ArrayList<>();
                        try {
                            playerWorkoutItems = PlayerWorkoutUtils.parse(new JSONObject(responseString));
                        }
                        catch (JSONException e) {
                            com.pelveren.android.BodyBossBeta.util.Log.e(LOG_TAG, "", e);
                        }
                        return Observable.just(playerWorkoutItems);
                    }
                })
                .subscribe(new Observer<List<PlayerWorkoutItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose of it.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(List<PlayerWorkoutItem> playerWorkoutItems) {
                        // A null loader means an invalid list here ends in the error toast rather
                        // than a second fetch.
                        onLoadFinished(null, playerWorkoutItems);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        makeErrorToast();
                        Log.e(LOG_TAG, "createPlayerWorkoutGetRequestErrorListener()", throwable);
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    private void makeErrorToast() {
        Toast.makeText(getActivity(), R.string.app_connection_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Parses a response JSON object in the background into mPlayerWorkoutItems, then on the main
     * thread takes the workout from the first item and rebuilds the adapter.
     */
    public class PlayerWorkoutParseAsyncTask extends AsyncTask<JSONObject, Void, List<PlayerWorkoutItem>> {

        @Override
        protected List<PlayerWorkoutItem> doInBackground(JSONObject... params) {
            mPlayerWorkoutItems = PlayerWorkoutUtils.parse(params[0]);
            return mPlayerWorkoutItems;
        }

        @Override
        protected void onPostExecute(List<PlayerWorkoutItem> playerWorkoutItems) {
            super.onPostExecute(playerWorkoutItems);
            mPlayerWorkoutItems = playerWorkoutItems;
            // Requires a non-empty result whose first item holds the PlayerWorkout.
            mPlayerWorkout = (PlayerWorkout) playerWorkoutItems.get(0).getObject();
            updateUI();
        }

    }

    /**
     * On a GET response, stores the JSON and starts the PARSE loader, which reads it in
     * onCreateLoader.
     */
    private RequestSuccessListener createPlayerWorkoutGetRequestSuccessListener() {
        return new RequestSuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                mGetResponseJSONObject = response;
                getLoaderManager().initLoader(PlayerWorkoutFragmentLoader.PARSE.ordinal(),
                    null, PlayerWorkoutFragment.this);
            }
        };
    }

    /**
     * Ends the loading state and shows the connection error toast.
     */
    private Response.ErrorListener createPlayerWorkoutGetRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                makeErrorToast();
                Log.e(LOG_TAG, "createPlayerWorkoutGetRequestErrorListener()", error);
            }
        };
    }

    /**
     * Queues the update request with the server id and parameters; its listeners finish the flow.
     */
    private void submitPlayerWorkout(final JSONObject params) {
        PlayerWorkoutUpdateJsonRequest playerWorkoutSubmitRequest =
                PlayerWorkoutUpdateJsonRequest.newInstance(
                        createPlayerWorkoutSubmitRequestSuccessListener(),
                        createPlayerWorkoutSubmitRequestErrorListener(),
                        mPlayerWorkoutServerId,
                        params
                );

        playerWorkoutSubmitRequest.addToQueue();
    }

    /**
     * Marks the workout submitted locally, drops the adapter so onPause does not send it to the
     * service, then tells the host.
     */
    private RequestSuccessListener createPlayerWorkoutSubmitRequestSuccessListener() {
        return new RequestSuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                mPlayerWorkout.setSubmitted(true);
                setListAdapter(null);
                hideLoading();
                submitPlayerWorkout();
            }
        };
    }

    /**
     * Leaves the workout unsubmitted so the button and menu still offer submit.
     */
    private RequestErrorListener createPlayerWorkoutSubmitRequestErrorListener() {
        return new RequestErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mPlayerWorkout.setSubmitted(false);
                Log.e(LOG_TAG, "createPlayerWorkoutSubmitRequestErrorListener()", error);
            }
        };
    }

    /**
     * Shows the loading state, then queues the delete request for this server id.
     */
    private void deletePlayerWorkout() {
        showLoading(R.string.app_progress_loading, false);

        final PlayerWorkoutDeleteJsonRequest request = PlayerWorkoutDeleteJsonRequest.newInstance(
                mPlayerWorkoutServerId,
            createPlayerWorkoutDeleteRequestSuccessListener(),
            createPlayerWorkoutDeleteRequestErrorListener()
        );

        request.addToQueue();
    }

    /**
     * After the server delete, passes the local workout to PlayerWorkoutDeleteAsyncTask, drops the
     * adapter so onPause skips the service, and tells the host.
     */
    private RequestSuccessListener createPlayerWorkoutDeleteRequestSuccessListener() {
        return new RequestSuccessListener() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                new PlayerWorkoutDeleteAsyncTask().execute(mPlayerWorkout);
                setListAdapter(null);
                hideLoading();
                cancelPlayerWorkout();
            }
        };
    }

    /**
     * The toast is shown only while the fragment has an activity; the loading state is hidden
     * either way.
     */
    private RequestErrorListener createPlayerWorkoutDeleteRequestErrorListener() {
        return new RequestErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) Toast.makeText(
                    getActivity(),
                    R.string.fragment_player_workout_delete_failure,
                    Toast.LENGTH_LONG
                ).show();
                com.pelveren.android.BodyBossBeta.util.Log.e(LOG_TAG, "Player Workout Delete Request Failed", error);
                hideLoading();
            }
        };
    }


}
