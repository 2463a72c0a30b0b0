/*
 * Builds a drop-down menu: a PopupWindow holding a vertical RecyclerView whose rows show each
 * string of content with an optional icon from images. The constructor builds the window once;
 * show anchors it below a view and dismiss hides it. A row click goes from the row view to
 * Adapter.onClick, which reads the position stored in the row's tag, then through the adapter's
 * listener to the OnItemClickListener set on this class, so setOnItemClickListener must be called
 * before the menu is shown.
 */
package com.day.salecrm.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.day.salecrm.R;

public class TopMenuPopWindow 
{
    private String[] content;

    /**
     * Icon resources matched to content by index; an empty array hides every icon, otherwise it
     * needs at least as many entries as content.
     */
    private int[] images;

    private Context context;

    private OnItemClickListener onItemClickListener;

    private PopupWindow popWindow; // 弹出窗口


    /**
     * 初始化视图
     *
     * @param context  上下文
     * @param content  显示的内容
     * @param images   显示每条的图片
     */
    public TopMenuPopWindow(Context context, String[] content, int[] images)
    {
        this.context = context;
        this.content = content;
        this.images = images;
        this.initPopupWindow();
    }

    private void initPopupWindow()
    {
        // Keeps the window and its list from being built twice.
        if (this.popWindow == null)
        {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.top_menu_pop_layout, null);
            RecyclerView listView = (RecyclerView) layout.findViewById(R.id.top_menu_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            listView.setLayoutManager(mLayoutManager);
            listView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
            Adapter adapter = new Adapter();
            listView.setAdapter(adapter);
            // Forwards adapter clicks to the outer listener, read at click time, so it can be set
            // after construction.
            adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    onItemClickListener.onItemClick(position);
                }
            });

            this.popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable, here fully transparent, lets the window handle outside
            // touches and the back key on older platform versions; focusable lets it receive key
            // events such as back.
            this.popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            this.popWindow.setOutsideTouchable(false);
            this.popWindow.setTouchable(true);
            this.popWindow.setFocusable(true);
            this.popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        onItemClickListener = listener;
    }

    /**
     * 显示选择菜单
     *
     * @param view 基于此部件下方显示菜单
     */
    public void show(View view)
    {
        // Shows below the anchor, aligned with its left edge.
        this.popWindow.showAsDropDown(view);
    }

    public void dismiss()
    {
        this.popWindow.dismiss();
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> implements View.OnClickListener
    {
        private OnRecyclerViewItemClickListener mOnItemClickListener = null;

        class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView text;
            ImageView image;

            public MyViewHolder(View itemView)
            {
                super(itemView);
                this.text = (TextView) itemView.findViewById(R.id.tv_text);
                this.image = (ImageView) itemView.findViewById(R.id.iv_image);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.top_menu_list_item_layout, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            // Every row shares the adapter as its click handler; the tag set in onBindViewHolder
            // tells rows apart.
            view.setOnClickListener(this);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            holder.text.setText(content[position]);
            // The tag holds the current position and is refreshed each time the row is rebound.
            holder.itemView.setTag(position);
            if (images.length > 0)
            {
                holder.image.setImageResource(images[position]);
                holder.image.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.image.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            // Row count follows content only, so images cannot add rows.
            return content.length;
        }

        @Override
        public void onClick(View view)
        {
            if (mOnItemClickListener != null)
            {
                // The tag holds an Integer, unboxed here to the clicked position.
                mOnItemClickListener.onItemClick((Integer)view.getTag());
            }
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
        {
            this.mOnItemClickListener = listener;
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public interface OnRecyclerViewItemClickListener
    {
        /**
         * 点击事件回调
         */
        void onItemClick(int position);
    }
}
