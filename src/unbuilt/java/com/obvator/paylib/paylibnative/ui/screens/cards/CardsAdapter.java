/*
 * Feeds a RecyclerView with card rows. setItems replaces the backing list, onCreateViewHolder
 * inflates a card row and wraps it in a holder, and the holder's bind sets the selection
 * background, logo, title and description. Glide loads the logo from a URL, and a placeholder
 * drawable is shown when the URL is null or blank. Tapping a row invokes the click callback with
 * the card content last bound to that holder. Rows appear only once setListener has been given a
 * non-null listener.
 */
package com.obvator.paylib.paylibnative.ui.screens.cards;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obvator.paylib.paylibnative.ui.databinding.CardItemBinding;
import com.obvator.paylib.paylibnative.ui.screens.cards.viewobjects.CardItem;
import com.obvator.paylib.paylibnative.ui.widgets.card.viewobjects.CardContentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import ru.rustore.sdk.billingclient.R;

/**
 * [CardsAdapter] has job to provide DataSource (like [ListAdapter]) and bind data to single view
 * element when it needed.
 */
public final class CardsAdapter extends RecyclerView.Adapter {
    public final RequestManager requestManager;
    public final Function1 onCardClick;
    /**
     * Backing list owned by the adapter. setItems copies the entries in, so later changes to the
     * caller's list are not seen here.
     */
    public final List items = new ArrayList();
    public CardsAdapterListener listener;

    public CardsAdapter(RequestManager requestManager, Function1 onCardClick) {
        this.requestManager = requestManager;
        this.onCardClick = onCardClick;
    }

    public final void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no listener is set, so items stay hidden until setListener is
        // called. For example, three items with a null listener show nothing.
        return listener == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries are cast to CardItem when bound, so a list holding other types fails here with
        // ClassCastException.
        Object cardItem = items.get(position);
        ((CardViewHolder) holder).bind((CardItem) cardItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.paylib_native_card_item_view, parent, false);
        return new CardViewHolder((View) Objects.requireNonNull(viewItem), onCardClick);
    }

    public final void setListener(CardsAdapterListener listener) {
        this.listener = listener;
        // Refreshes the list so that the count change caused by setting or clearing the listener
        // takes effect.
        notifyDataSetChanged();
    }

    public interface CardsAdapterListener {}

    public static final RequestManager getRequestManager(CardsAdapter adapter) {
        return adapter.requestManager;
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder {
        public final CardItemBinding binding;
        /**
         * Holds the content from the last bind. It is null until the first bind, which makes
         * clicks before then do nothing.
         */
        public CardContentVO item;

        public CardViewHolder(View view, Function1 onClick) {
            super(view);
            CardItemBinding itemBinding = CardItemBinding.bind(view);
            binding = itemBinding;
            binding.getRoot().setOnClickListener(v -> handleClick(this, onClick, v));
        }

        public final void bind(CardItem item) {
            // Throws NullPointerException on a null item before any of its fields are read.
            item.getClass();
            CardContentVO content = item.getContent();
            this.item = content;
            int imageRsd = !item.isSelected()? R.drawable.paylib_native_bg_widget_unselected: R.drawable.paylib_native_bg_widget_selected;
            binding.getRoot().setBackgroundResource(imageRsd);
            String imageUrl = content.getImageUrl();
            // Blank URLs, such as spaces only, are treated like null and show the placeholder
            // without starting a Glide request.
            if (imageUrl != null && !StringsKt.isBlank(imageUrl)) {
                RequestManager manager = getRequestManager(CardsAdapter.this);
                String bankLogo = content.getImageUrl();
                manager.getClass();
                ((RequestBuilder) ((RequestBuilder) new RequestBuilder(manager.glide, manager, Drawable.class, manager.context)
                        .loadGeneric(bankLogo)
                        .placeholder(R.drawable.paylib_native_ic_card_placeholder))
                        .priority(Priority.HIGH)).into(binding.cardImage);
            } else {
                binding.cardImage.setImageResource(R.drawable.paylib_native_ic_card_placeholder);
            }
            binding.cardTitle.setText(content.getTitle());
            binding.cardDescription.setText(content.getDescription());
        }

        public static final void handleClick(CardViewHolder holder, Function1 onClick, View view) {
            holder.getClass();
            CardContentVO selectedItem = holder.item;
            if(selectedItem != null) {
                onClick.invoke(selectedItem);
            }
        }
    }
}
