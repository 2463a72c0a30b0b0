/*
 * Binds a list of sales records (BaseLocus) to rows showing time, content with a coloured tag per
 * record type, the contact's name looked up in the database, a money or product/feedback block,
 * address, up to three voice clips and an image grid. One MediaPlayer and one AnimationDrawable
 * are shared by every row, so starting a clip stops whichever was playing, and tapping the playing
 * clip stops it. Row taps and the bottom "more" dialog hand records to edit and delete listeners
 * set by the owner. Deletion goes through a confirm dialog, and stopMediaPlayer lets the owner
 * release the player.
 */
package com.day.salecrm.module.locus.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.BaseLocus;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.main.ImagePagerActivity;
import com.day.salecrm.module.opportunity.adpater.MyGridAdapter;
import com.day.salecrm.view.NoScrollGridView;
import com.day.salecrm.view.SymbolEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocusAdpater extends BaseAdapter {
    private Context context;
    private List<BaseLocus> locusList;
    /**
     * Shared playback state: the running icon animation, the ImageView it runs in, and the single
     * player. All three are reset together by closeMediaPlayer or the completion listener.
     */
    private AnimationDrawable animation;
    private ImageView animationImg;
    private MediaPlayer mediaPlayer;
    private int clickIndex = 0;
    private int mode = 0;
    /**
     * The most recent "more" dialog, kept so that a confirmed delete can close it as well.
     */
    private AlertDialog myDialog = null;
    private OnEditBtnClickListener onLocusItemClickListener = null;
    private OnDelBtnClickListener onDelBtnClickListener = null;
    /**
     * Database helpers queried on every getView call for contact and product details.
     */
    ContactOperation contactOperation;
    ProductOperation productOperation;

    public LocusAdpater(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        locusList = new ArrayList<BaseLocus>();
        this.contactOperation = new ContactOperation();
        this.productOperation = new ProductOperation();
    }
    public List<BaseLocus> getBaseLocusList() {
        return locusList;
    }
    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged.
     * A null list is tolerated by getCount, which then reports zero rows.
     */
    public void setLocusList(List<BaseLocus> locusList) {
        this.locusList = locusList;
    }

    /**
     * Removes by position and redraws. An index outside the list throws from List.remove.
     */
    public void removeItem(int index) {
        locusList.remove(index);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both yield zero rows.
        return (locusList != null) && (locusList.size() > 0) ? locusList.size() : 0;
    }

    @Override
    public BaseLocus getItem(int arg0) {
        return this.locusList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows carry every visibility and text from their previous record. Each block
        // below therefore sets both the shown and the hidden state.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.opportunity_detail_more_item, parent, false);
            viewHolder.relaLocusItem = (LinearLayout) convertView.findViewById(R.id.rela_locus_item);
            viewHolder.yearTV = (TextView) convertView.findViewById(R.id.detail_more_yearTV);
            viewHolder.contentTV = (TextView) convertView.findViewById(R.id.detail_more_content);
            viewHolder.sound_layout1 = (RelativeLayout) convertView.findViewById(R.id.detail_more_sound1_layout);
            viewHolder.sound_layout2 = (RelativeLayout) convertView.findViewById(R.id.detail_more_sound2_layout);
            viewHolder.sound_layout3 = (RelativeLayout) convertView.findViewById(R.id.detail_more_sound3_layout);
            viewHolder.sound1_btn = (ImageView) convertView.findViewById(R.id.iv_voice);
            viewHolder.sound2_btn = (ImageView) convertView.findViewById(R.id.iv_voice2);
            viewHolder.sound3_btn = (ImageView) convertView.findViewById(R.id.iv_voice3);
            viewHolder.sound1_time = (TextView) convertView.findViewById(R.id.detail_more_sound1_time);
            viewHolder.sound2_time = (TextView) convertView.findViewById(R.id.detail_more_sound2_time);
            viewHolder.sound3_time = (TextView) convertView.findViewById(R.id.detail_more_sound3_time);
            viewHolder.addressTV = (TextView) convertView.findViewById(R.id.detail_more_dinwei);
            viewHolder.linearMoneyContact = (LinearLayout) convertView.findViewById(R.id.linear_money_contact);
            viewHolder.tvMoney = (SymbolEditText) convertView.findViewById(R.id.tv_money);
            viewHolder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);
            viewHolder.gridView = (NoScrollGridView) convertView.findViewById(R.id.detail_more_gridView);
            viewHolder.linearLocation = (LinearLayout) convertView.findViewById(R.id.detail_more_dinwei_layout);
            viewHolder.layoutProductCon = (LinearLayout) convertView.findViewById(R.id.contact_product);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocusAdpater.ViewHolder) convertView.getTag();
        }
        final BaseLocus locus = locusList.get(position);
        // Keeps the first 16 characters with dashes turned to slashes, so a value shaped
        // yyyy-MM-dd HH:mm:ss shows as yyyy/MM/dd HH:mm. Shorter values show blank.
        if (locus.getRecordTime().length() >= 16) {
            viewHolder.yearTV.setText(locus.getRecordTime().substring(0, 16).replace("-", "/"));
        }else {
            viewHolder.yearTV.setText("");
        }
        // Only visibility is decided here; the text itself is set in the record-type switch below.
        if(StringUtil.isBlank(locus.getContent())){
            viewHolder.contentTV.setVisibility(View.GONE);
        }else {
            viewHolder.contentTV.setVisibility(View.VISIBLE);
        }
        long contactId = locus.getContactsId();
        // One contact lookup per bind. A missing contact blanks the field so recycled text does
        // not remain.
        Person person = contactOperation.getContactById(contactId);
        if (person != null) {
            viewHolder.tvContact.setText(person.getContactsName());
        }else {
            viewHolder.tvContact.setText("");
        }
        // Type 0 shows plain content. Types 1 to 5 append a green tag through Html.fromHtml. Types
        // 1 to 3 show the money row, and 4 and 5 show the name/number row. A value outside 0 to 5
        // matches no case and leaves these views as the recycled row had them.
        switch (locus.getRecord_type_id()) {
            case 0:
                viewHolder.contentTV.setText(locus.getContent());
                viewHolder.linearMoneyContact.setVisibility(View.GONE);
                viewHolder.layoutProductCon.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.contentTV.setText(Html.fromHtml(locus.getContent() + "<font color=#4aba82>#一般</font>"));
                viewHolder.linearMoneyContact.setVisibility(View.VISIBLE);
                viewHolder.layoutProductCon.setVisibility(View.GONE);
                // The general type always shows zero rather than the record's money.
                viewHolder.tvMoney.setText("0");
                break;
            case 2:
                viewHolder.contentTV.setText(Html.fromHtml(locus.getContent() + "<font color=#4aba82>#回款</font>"));
                viewHolder.linearMoneyContact.setVisibility(View.VISIBLE);
                viewHolder.layoutProductCon.setVisibility(View.GONE);
                // The money is trimmed to its shortest plain form. For example, 1500.0 becomes
                // 1.5E+3 after stripTrailingZeros and prints as 1500, while 12.50 prints as 12.5.
                viewHolder.tvMoney.setText(BigDecimal.valueOf(locus.getMoney()).stripTrailingZeros().toPlainString());
                break;
            case 3:
                viewHolder.contentTV.setText(Html.fromHtml(locus.getContent() + "<font color=#4aba82>#花销</font>"));
                viewHolder.linearMoneyContact.setVisibility(View.VISIBLE);
                viewHolder.layoutProductCon.setVisibility(View.GONE);
                viewHolder.tvMoney.setText(BigDecimal.valueOf(locus.getMoney()).stripTrailingZeros().toPlainString());
                break;
            case 4:
                viewHolder.contentTV.setText(Html.fromHtml(locus.getContent() + "<font color=#4aba82>#产品入库</font>"));
                viewHolder.linearMoneyContact.setVisibility(View.GONE);
                viewHolder.layoutProductCon.setVisibility(View.VISIBLE);
                // The product is fetched by id for its name and again for its unit. A count of
                // zero or below is shown as "0" followed by the unit.
                viewHolder.tvName.setText(productOperation.getProduct(locus.getProductId()).getProductName());
                if (locus.getNumber() > 0) {
                    viewHolder.tvNumber.setText(locus.getNumber() + " " + productOperation.getProduct(locus.getProductId()).getUnit());
                } else {
                    viewHolder.tvNumber.setText("0 " + productOperation.getProduct(locus.getProductId()).getUnit());
                }
                break;
            case 5:
                viewHolder.contentTV.setText(Html.fromHtml(locus.getContent() + "<font color=#4aba82>#客户反馈</font>"));
                viewHolder.linearMoneyContact.setVisibility(View.GONE);
                viewHolder.layoutProductCon.setVisibility(View.VISIBLE);
                // A feedback status of 0 is shown as unprocessed, and any other value as
                // processed.
                if (locus.getFeedbackStatus() == 0) {
                    viewHolder.tvNumber.setText("未处理");
                } else {
                    viewHolder.tvNumber.setText("已处理");
                }
                // With no contact, tvName keeps whatever text the recycled row had.
                if (person != null) {
                    viewHolder.tvName.setText(person.getContactsName());
                }
                break;
        }
        if (locus.getAddress() != null && !"".equals(locus.getAddress())) {
            viewHolder.addressTV.setText(locus.getAddress());
            viewHolder.linearLocation.setVisibility(View.VISIBLE);
        } else {
            viewHolder.linearLocation.setVisibility(View.GONE);
        }

        // Voice and image paths are comma-separated strings. Null or empty values give empty
        // arrays, so the loops and the grid below are skipped.
        String[] mp3rList = new String[0];
        if (locus.getMp3Paths() != null && !"".equals(locus.getMp3Paths())) {
            mp3rList = locus.getMp3Paths().split(",");
        }
        String[] imgList = new String[0];
        if (locus.getImagePath() != null && !"".equals(locus.getImagePath())) {
            imgList = locus.getImagePath().split(",");
        }
        // All three clip rows are hidden first, and the loop re-shows one per path. A record with
        // fewer clips therefore leaves no stale clip rows.
        viewHolder.sound_layout1.setVisibility(View.GONE);
        viewHolder.sound_layout2.setVisibility(View.GONE);
        viewHolder.sound_layout3.setVisibility(View.GONE);

        // Editing is suppressed for four combinations: mode 0 with record type 0, and modes 1, 2
        // or 3 with type 0. Every other record is passed to onEditBtnClick when a listener is set.
        viewHolder.relaLocusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(locus.getLocusMode() == 0 && locus.getRecord_type_id() == 0
                        || locus.getLocusMode() == 1 && locus.getType() == 0
                        || locus.getLocusMode() == 2 && locus.getType() == 0
                        || locus.getLocusMode() == 3 && locus.getType() == 0
                        )) {
                    if (onLocusItemClickListener != null) {
                        onLocusItemClickListener.onEditBtnClick(locus);
                    }
                }
            }
        });

        // Only the first three paths get a row; later entries are parsed but not shown.
        for (int i = 0; i < mp3rList.length; i++) {
            // the duration in seconds is encoded in the file name after the last '_'
            String name = mp3rList[i].substring(mp3rList[i].lastIndexOf("/") + 1);
            // The text runs from after the last underscore up to the last four characters. For
            // example, "rec_12.5.mp3" yields 12.5. A non-numeric part throws NumberFormatException
            // out of getView.
            float time = Float.valueOf(name.substring(name.lastIndexOf("_") + 1 , name.length() - 4));
            if (i == 0) {
                viewHolder.sound_layout1.setVisibility(View.VISIBLE);
                setSoundLayout(time, viewHolder.sound1_btn, viewHolder.sound1_time);
                // The label truncates to whole seconds, so 12.5 is shown as 12''.
                viewHolder.sound1_time.setText((int) time + "''");
                // The row view is captured so that the play icon is looked up at click time. The
                // path is re-split from the record, and the index matches this clip's slot.
                final View finalConvertView = convertView;
                viewHolder.sound1_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView sound1Img = (ImageView) finalConvertView.findViewById(R.id.iv_sound_play1);
                        String[] mp3rList = locus.getMp3Paths().split(",");
                        play(mp3rList[0], sound1Img);
                    }
                });
            } else if (i == 1) {
                viewHolder.sound_layout2.setVisibility(View.VISIBLE);
                setSoundLayout(time, viewHolder.sound2_btn, viewHolder.sound2_time);
                viewHolder.sound2_time.setText((int) time + "''");
                final View finalConvertView = convertView;
                viewHolder.sound2_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView sound2Img = (ImageView) finalConvertView.findViewById(R.id.iv_sound_play2);
                        String[] mp3rList = locus.getMp3Paths().split(",");
                        play(mp3rList[1], sound2Img);
                    }
                });
            } else if (i == 2) {
                viewHolder.sound_layout3.setVisibility(View.VISIBLE);
                setSoundLayout(time, viewHolder.sound3_btn, viewHolder.sound3_time);
                viewHolder.sound3_time.setText((int) time + "''");
                final View finalConvertView = convertView;
                viewHolder.sound3_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView sound3Img = (ImageView) finalConvertView.findViewById(R.id.iv_sound_play3);
                        String[] mp3rList = locus.getMp3Paths().split(",");
                        play(mp3rList[2], sound3Img);
                    }
                });
            }
        }

        // Three or four images use two columns, 2 × 80dp + 5dp wide. Any other count uses three
        // columns, 3 × 80dp + 10dp wide. Both layouts get a 35dp left margin, 10dp top margin and
        // 5dp spacing.
        if (imgList.length > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            viewHolder.gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);//设置拉伸模式，例如：拉伸列宽以填充可用空闲空间
            if (imgList.length == 3 || imgList.length == 4) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StrUtil.dip2px(context, 80) * 2 + StrUtil.dip2px(context, 5), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(StrUtil.dip2px(context, 35), StrUtil.dip2px(context, 10), 0, 0);
                viewHolder.gridView.setLayoutParams(params);
                viewHolder.gridView.setNumColumns(2);
                viewHolder.gridView.setHorizontalSpacing(StrUtil.dip2px(context, 5));
    		    viewHolder.gridView.setVerticalSpacing(StrUtil.dip2px(context, 5));
			} else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StrUtil.dip2px(context, 80) * 3 + StrUtil.dip2px(context, 10), ViewGroup.LayoutParams.WRAP_CONTENT);
            	params.setMargins(StrUtil.dip2px(context, 35), StrUtil.dip2px(context, 10), 0, 0);
                viewHolder.gridView.setLayoutParams(params);
                viewHolder.gridView.setNumColumns(3);
                viewHolder.gridView.setHorizontalSpacing(StrUtil.dip2px(context, 5));
    		    viewHolder.gridView.setVerticalSpacing(StrUtil.dip2px(context, 5));
			}
            // A fresh grid adapter is built on each bind, so recycled rows never show the previous
            // record's images.
            viewHolder.gridView.setAdapter(new MyGridAdapter(imgList, context));
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Opens the pager on the tapped image, with the record's full path list
                    // re-split at click time.
                    String[] imgList = locus.getImagePath().split(",");
                    imageBrower(position, imgList);
                }
            });
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Public entry point for the owner to stop and release the shared player.
     */
    public void stopMediaPlayer() {
        closeMediaPlayer();
    }

    /**
     * Passes the paths and the starting position under the extras image_urls and image_index.
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Does nothing unless a player exists. Otherwise it stops and releases the player, stops the
     * animation and restores the static sound3 icon on the last animated image. Exceptions are
     * printed instead of propagated.
     */
    private void closeMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                if (animation != null) {
                    animation.stop();
                }
                animation = null;
                if (animationImg != null) {
                    animationImg.setImageResource(R.drawable.sound3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts as a toggle. Tapping the icon that is animating while a player exists stops playback.
     * Any other tap stops the current clip and plays the new one. After a stop the player is null,
     * so a second tap on the same icon plays it again.
     */
    private void play(String path, final ImageView imageView) {
        if (imageView.equals(animationImg) && mediaPlayer != null) {
            closeMediaPlayer();
        } else {
            closeMediaPlayer();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // prepare() loads the source synchronously on the calling thread before the
                // animation and playback start. Any failure in setup prints the exception and
                // clears the player field.
                mediaPlayer.prepare();
                imageView.setImageResource(R.drawable.sound_animation_list);
                animationImg = imageView;
                animation = (AnimationDrawable) imageView.getDrawable();
                animation.setOneShot(false);
                animation.start();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The icon is only reset while the animation is still running. The player
                        // is released in every case so the next play starts clean.
                        if (animation != null && animation.isRunning())
                        {
                            animation.stop();
                            animation = null;
                            imageView.setImageResource(R.drawable.sound3);
                            animationImg = null;
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Sizes a clip row in proportion to its length, where 60 seconds spans the full screen.
     * multiple = (int)(60 / time) and width = screen width / multiple. For example, a 15 s clip
     * gives multiple 4, so a 1080px screen gives 270px. Widths under 100dp become 80dp, and widths
     * within 50dp of the screen width become screen width minus 128dp. Clips over 60 s give
     * multiple 0, which skips resizing and keeps the recycled parameters. A time of 0 gives
     * Infinity, which casts to Integer.MAX_VALUE, so width is 0 and the row falls back to 80dp.
     */
    private void setSoundLayout(Float time, ImageView layout, TextView tvSeconds) {
        int multiple = (int) (60f / time);
        if (multiple != 0) {
            int WindowWidth;
            // API levels above 13 use StrUtil.getScreenSize. Older ones cast the context to an
            // Activity to read the display width.
            if (Build.VERSION.SDK_INT > 13) {
                WindowWidth = StrUtil.getScreenSize(context).x;
            } else {
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                WindowWidth = display.getWidth();  // deprecated
            }
            int width = WindowWidth / multiple;
            RelativeLayout.LayoutParams lp;
            RelativeLayout.LayoutParams tvLp;
            if (StrUtil.px2dip(context, width) < 100) {
                lp = new RelativeLayout.LayoutParams(StrUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp = new RelativeLayout.LayoutParams(StrUtil.dip2px(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (StrUtil.px2dip(context, WindowWidth) - StrUtil.px2dip(context, width) < 50) {
                lp = new RelativeLayout.LayoutParams(WindowWidth - StrUtil.dip2px(context, 128), ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp = new RelativeLayout.LayoutParams(WindowWidth - StrUtil.dip2px(context, 128), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvLp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The seconds label shares the computed width and sits vertically centred with a 10dp
            // right margin.
            tvLp.addRule(RelativeLayout.CENTER_VERTICAL);
            tvLp.setMargins(0, 0, StrUtil.dip2px(context, 10), 0);
            layout.setLayoutParams(lp);
            tvSeconds.setLayoutParams(tvLp);
        }
    }

    /**
     * Shows a bottom-anchored action dialog for one record. Album hands the record to the edit
     * listener, Pictures opens the delete confirmation, and Cancel closes it. show() runs before
     * the window content is replaced so the AlertDialog has already installed its own layout.
     */
    public void showMoreDialog(final BaseLocus entity) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        Window dialogWindow = myDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        myDialog.getWindow().setContentView(R.layout.dg_more_dialog1);
        myDialog.getWindow().findViewById(R.id.Album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if (onLocusItemClickListener != null) {
                    onLocusItemClickListener.onEditBtnClick(entity);
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.Pictures).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delLocus(entity);
            }
        });
        myDialog.getWindow().findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    public void setOnLocusItemClickListener(OnEditBtnClickListener onLocusItemClickListener) {
        this.onLocusItemClickListener = onLocusItemClickListener;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener onDelBtnClickListener) {
        this.onDelBtnClickListener = onDelBtnClickListener;
    }

    /**
     * Asks for confirmation before deleting. Confirming closes this dialog and any open "more"
     * dialog, then hands the record to onDelBtnClick. The adapter does not drop the row itself;
     * removeItem is left to the owner. Cancelling only closes the confirmation.
     */
    private void delLocus(final BaseLocus locus) {
        View view = LayoutInflater.from(context).inflate(R.layout.delete_item, null);
        Dialog alertDialog = new AlertDialog.Builder(context).
                setView(view).
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        if (onDelBtnClickListener != null) {
                            onDelBtnClickListener.onDelBtnClick(locus);
                        }
                    }
                }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).
                        create();
        alertDialog.show();

    }

    /**
     * Receives a record chosen for editing, either from a row tap or from the "more" dialog.
     */
    public interface OnEditBtnClickListener {
        void onEditBtnClick(BaseLocus locus);
    }

    /**
     * Receives a record after the user confirms its deletion.
     */
    public interface OnDelBtnClickListener {
        void onDelBtnClick(BaseLocus locus);
    }

    /**
     * Cached child views of one row, stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView yearTV, addressTV, contentTV, tvContact, tvNumber;
        TextView sound1_time, sound2_time, sound3_time;
        LinearLayout relaLocusItem, linearMoneyContact, linearLocation, layoutProductCon;
        ImageView sound1_btn, sound2_btn, sound3_btn;
        RelativeLayout sound_layout1, sound_layout2, sound_layout3;
        SymbolEditText tvMoney;
        NoScrollGridView gridView;
        TextView tvName;
    }
}
