/*
 * Screen for adding or editing one product together with up to three promotional activities, up to
 * three competing products and up to three pictures. onCreate reads the mode and product id from
 * the intent, and in edit mode initData loads the stored product and its child rows into the form.
 * Saving runs checkProductData, which builds and validates the product and copies pictures into
 * the app cache directory. It then runs getActivity and getCompetor, which read the row views back
 * into the adapter lists, and checkActivityData, and finally writes the product and replaces its
 * child rows under the same product id. Picture paths live in imgfileList, which the picker
 * result, slot deletion, refreshImg and saving all read and change.
 */
package com.day.salecrm.module.product;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.util.DateUtil;
import com.day.salecrm.common.util.SavePhotoUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.operation.CompeteProductOperation;
import com.day.salecrm.dao.db.operation.ProductActivityOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.contacts.dialog.DeleteDialog;
import com.day.salecrm.module.product.adapter.ActivityAdapter;
import com.day.salecrm.module.product.adapter.CompeteProductAdapter;
import com.day.salecrm.view.view.FullyLinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class AddProductActivity extends BaseActivity {
    /**
     * Request code handed to the image selector; onActivityResult acts only on results carrying
     * it.
     */
    private final static int REQUEST_IMAGE = 2;
    /**
     * Upper bound on pictures, matching the three picture slots that refreshImg fills.
     */
    private static final int PIC_COUNT = 3;
    @BindView(R.id.et_product_name)
    EditText mEtProductName;
    @BindView(R.id.et_product_price)
    EditText mEtProductPrice;
    @BindView(R.id.et_product_unit)
    EditText mEtProductUnit;
    @BindView(R.id.et_product_numbers)
    EditText mEtProductNumbers;
    @BindView(R.id.et_product_gift)
    EditText mEtProductGift;
    @BindView(R.id.et_product_mark)
    EditText mEtProductMark;
    @BindView(R.id.recycler_product_activity)
    RecyclerView mRecyclerActivity;
    @BindView(R.id.recycler_compete_product)
    RecyclerView mRecyclerCompetePro;

    @BindView(R.id.linear_del_product)
    LinearLayout mLinearDel;
    private String deleteAttIds = "";
    @BindView(R.id.add_locus_imageView1)
    ImageView imageView1;
    @BindView(R.id.add_locus_imageView2)
    ImageView imageView2;
    @BindView(R.id.add_locus_imageView3)
    ImageView imageView3;
    @BindView(R.id.add_locus_imageView1_layout)
    RelativeLayout imgLayout1;
    @BindView(R.id.add_locus_imageView2_layout)
    RelativeLayout imgLayout2;
    @BindView(R.id.add_locus_imageView3_layout)
    RelativeLayout imgLayout3;
    @BindView(R.id.linear_pics)
    LinearLayout mLinearPics;
    /**
     * Ordered picture paths, either local file paths or http(s) URLs; entry i is drawn in slot i+1
     * and removed by the cancel button of that slot.
     */
    private List<String> imgfileList = new ArrayList<String>();

    String selectPicName;
    /**
     * Selection returned by the picker last time; passed back as origin so the picker opens with
     * it preselected.
     */
    ArrayList<String> mSelectPath;

    ActivityAdapter mActivityAdapter;
    CompeteProductAdapter mCompetorAdapter;

    Product product;
    List<ProductActivity> mListActivity;
    List<CompeteProduct> mListCompetor;
    ProductOperation mProductOperation;
    ProductActivityOperation mActivityOperation;
    CompeteProductOperation mCompetorOperation;
    ProductLocusOperation mProductLocusOperation;

    /**
     * 0 means add and 1 means edit; taken from the "isUpdate" extra, which defaults to 0.
     */
    int isUpdate;// 记录用户操作状态，添加or编辑
    /**
     * Reassigned on every save attempt by checkProductData, which runs before getActivity and
     * getCompetor so child rows get the same id as the new product.
     */
    long addProductId;// 要添加的产品id
    long editProductId;// 要更新的产品id
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addproduct);

        ButterKnife.bind(this);
        mContext = this;

        mProductOperation = new ProductOperation();
        mActivityOperation = new ProductActivityOperation();
        mCompetorOperation = new CompeteProductOperation();
	    mProductLocusOperation = new ProductLocusOperation();

        // 父Activity传入数据
        isUpdate = getIntent().getIntExtra("isUpdate", 0);
        // Defaults to 0 when the caller sends no id, which is the case in add mode.
        editProductId = getIntent().getLongExtra("productId", 0);

        // Must run before initData, because initData fills the lists and adapters created here.
        initView();

        if (isUpdate == 1) { // 编辑状态
            initData();
            mLinearDel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title by mode and binds each recycler view to a fresh empty list; initData later
     * fills these same list objects and notifies the adapters.
     */
    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.top_title);
        if (isUpdate == 0){
            tvTitle.setText("新增产品");
        } else {
            tvTitle.setText("编辑");
        }

        mListActivity = new ArrayList<ProductActivity>();
        FullyLinearLayoutManager activityManager = new FullyLinearLayoutManager(this);
        mActivityAdapter = new ActivityAdapter(mRecyclerActivity,mListActivity,this);
        mRecyclerActivity.setLayoutManager(activityManager);
        mRecyclerActivity.setAdapter(mActivityAdapter);

        mListCompetor = new ArrayList<CompeteProduct>();
        FullyLinearLayoutManager compeManager = new FullyLinearLayoutManager(this);
        mCompetorAdapter = new CompeteProductAdapter(mRecyclerCompetePro,mListCompetor,this);
        mRecyclerCompetePro.setLayoutManager(compeManager);
        mRecyclerCompetePro.setAdapter(mCompetorAdapter);
    }

    /**
     * Keeps the loaded product in the field, so a later save updates this object in place and
     * delete acts on it.
     */
    private void initData() {
        product = mProductOperation.getProduct(editProductId);
        ProductActivityOperation activityOperation = new ProductActivityOperation();
        List<ProductActivity> productActivityList = activityOperation.getProductActivityList(editProductId);
        CompeteProductOperation competorOperation = new CompeteProductOperation();
        List<CompeteProduct> competorList = competorOperation.getCompeteProductList(editProductId);

        mEtProductName.setText(product.getProductName());
        mEtProductPrice.setText(""+product.getPrice());
        mEtProductUnit.setText(product.getUnit());
        mEtProductNumbers.setText(""+product.getNumbers());
        mEtProductGift.setText(product.getGift());
        mEtProductMark.setText(product.getMark());
        // An empty result leaves the empty lists from initView untouched.
        if(productActivityList.size() != 0){
            mListActivity.clear();
            mListActivity.addAll(productActivityList);
            mActivityAdapter.notifyDataSetChanged();
        }
        if(competorList.size() != 0){
            mListCompetor.clear();
            mListCompetor.addAll(competorList);
            mCompetorAdapter.notifyDataSetChanged();
        }
	    // The path string is comma-joined as built by checkProductData, e.g. "/c/a.jpg,/c/b.jpg"
	    // gives two entries shown in slots 1 and 2.
	    String imagePath = product.getImagePath();
	    if (null != imagePath) {
	    	imgfileList = new ArrayList<>();
		    String[] tmp = imagePath.split(",");
		    for (String s : tmp) {
			    imgfileList.add(s);
		    }
		    refreshImg(imgfileList);
	    }
    }

    /**
     * One handler for delete, save, adding an activity or competitor row, opening the picker and
     * the three per-slot picture removal buttons.
     */
    @OnClick({R.id.btn_del_product,R.id.top_ref, R.id.tv_add_activity, R.id.tv_add_competor, R.id.iv_camera, R.id.add_locus_image1_cancel, R.id.add_locus_image2_cancel, R.id.add_locus_image3_cancel})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_del_product:
                // Asks for confirmation; on confirm it deletes the loaded product and returns
                // RESULT_OK to the caller.
                new DeleteDialog(mContext, new DeleteDialog.OnSelectListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        mProductOperation.delProduct(product);
                        ToastUtil.showToast(mContext,"操作成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                },"是否删除该产品？").show();
                break;
	        // Slot cancel buttons map to list indexes 0, 1 and 2.
	        case R.id.add_locus_image1_cancel: // 删除图片
		        del(0);
		        break;
	        case R.id.add_locus_image2_cancel:
		        del(1);
		        break;
	        case R.id.add_locus_image3_cancel:
		        del(2);
		        break;
            case R.id.top_ref: // 保存产品
                // Order matters: checkProductData sets addProductId before getActivity and
                // getCompetor stamp it on the rows, and getActivity drops blank rows before
                // checkActivityData reads the dates.
                boolean productFlag = checkProductData();
                List<ProductActivity> listActivity = getActivity();
                List<CompeteProduct> listCompetor = getCompetor();
                boolean activityFlag = checkActivityData(listActivity);
	            if (productFlag && activityFlag) {

		            // In add mode a negative result from addProduct stops the save before any
		            // child rows are written.
		            if (isUpdate == 0) { // 新增
			            int result = mProductOperation.addProduct(product);
			            if (result < 0) {
				            ToastUtil.showToast(this, "操作失败");
				            return;
			            }
		            } else { // 编辑
			            mProductOperation.updateProduct(product);
		            }
		            // Child rows are written after the product, keyed by the id that
		            // checkProductData put on the product.
		            mActivityOperation.insertOrReplaceProductActivity(product.getProductId(), listActivity);
		            mCompetorOperation.insertOrReplaceCompeteProduct(product.getProductId(), listCompetor);

		            hideInput();
		            finish();
	            }
				break;
	        case R.id.tv_add_activity:
	            // Appends one blank row while fewer than three exist; a row left blank is dropped
	            // again on save by getActivity.
	            if(mActivityAdapter.getActivityList().size() < 3){
                    mActivityAdapter.getActivityList().add(new ProductActivity());
                    mActivityAdapter.notifyItemInserted(mActivityAdapter.getActivityList().size()-1);
                }else {
                    ToastUtil.showToast(mContext,"最多添加三个活动");
                }
                break;
            case R.id.tv_add_competor:
                if(mCompetorAdapter.getCompetorList().size() < 3){
                    mCompetorAdapter.getCompetorList().add(new CompeteProduct());
                    mCompetorAdapter.notifyItemInserted(mCompetorAdapter.getCompetorList().size()-1);
                }else {
                    ToastUtil.showToast(mContext,"最多添加三个竞品");
                }
                break;
	        case R.id.iv_camera: // 选择图片
		        multiSelectImage(); // 选择多张图片
		        break;
            default:
                break;
        }
    }

    /**
     * Limits the picker to three minus the pictures already under the app cache directory. Paths
     * outside it are not subtracted, because onActivityResult replaces them with the new
     * selection. E.g. one cached picture and one gallery picture give maxNum 2, and the returned
     * selection replaces the gallery one.
     */
    private void multiSelectImage() {
        boolean showCamera = true;
        int maxNum = PIC_COUNT;
	    if (imgfileList.size() != 0) {
    		int alreadySelectedPic = 0;
			for (String tmp : imgfileList) {
				if (tmp.contains(mContext.getExternalCacheDir().getPath())) { // 应用目录下的图片计入已选数量
					alreadySelectedPic++;
				}
			}
		    maxNum = PIC_COUNT - alreadySelectedPic;
	    }

	    MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(showCamera);
        selector.count(maxNum);
        selector.multi();
        // Preselects the previous selection so the result holds the full current choice, not just
        // new additions.
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

	/**
	 * 删除图片
	 */
	private void del(final int position) {
		// Confirms, then removes the entry at position from imgfileList and, by value, from
		// mSelectPath so the picker will not preselect it again, and redraws the slots; in edit
		// mode http paths are also appended to deleteAttIds.
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("温馨提示！")
				.setMessage("是否确定要删除这条数据？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Read before the removal below so the same path can still be removed from
						// mSelectPath.
						String path = imgfileList.get(position);

						if (isUpdate == 1) { // 编辑
							if (path.contains("http:")) { // 删除网络图片
								deleteAttIds += imgfileList.get(position) + ",";
							}
						}

						imgfileList.remove(position);
						if (mSelectPath != null) {
							mSelectPath.remove(path);
						}
						refreshImg(imgfileList);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

    /**
     * 检查表单是否完整
     */
    private boolean checkProductData() {
        // In add mode the first save creates the product, and later attempts reuse it; in edit
        // mode it is the object loaded by initData.
        if(product == null){
            product = new Product();
        }

        long userId = Long.parseLong(SaleApplication.getUserId_2());
        // A new id is computed on every call, but it is put on the product only in add mode.
        addProductId = UtilDate.getUserId();
        if(isUpdate == 0){
            product.setProductId(addProductId);
        }else {
            product.setProductId(editProductId);
        }
        product.setUserId(userId);

        String productName = mEtProductName.getText().toString();
        String productPrice = mEtProductPrice.getText().toString();
        String productUnit = mEtProductUnit.getText().toString();
        String productNumbers = mEtProductNumbers.getText().toString();
        String productGift = mEtProductGift.getText().toString();
        String productDesc = mEtProductMark.getText().toString();

	    // Every entry whose path lacks the cache directory path is copied by
	    // SavePhotoUtil.addPICUser under a timestamp name, and the returned path replaces the
	    // entry. The paths are then joined: ["/c/a.jpg","/c/b.jpg"] builds ",/c/a.jpg,/c/b.jpg"
	    // and substring(1) drops the leading comma. This runs before the field checks, so copying
	    // happens even when validation then fails.
	    String str = "";
	    for (int i = 0; i < imgfileList.size(); i++) {
		    String tmp = imgfileList.get(i);
		    if (!tmp.contains(mContext.getExternalCacheDir().getPath())) { // 如果不是应用目录下的图片
			    String href = SavePhotoUtil.addPICUser(this, tmp, String.valueOf(System.currentTimeMillis()) + ".jpg");
			    imgfileList.set(i, href);
			    tmp = href;
		    }
		    str += "," + tmp;
	    }
	    if (!str.equals("")) {
		    product.setImagePath(str.substring(1));
	    } else {
		    product.setImagePath(null);
	    }

	    // Checks name, price and unit in that order; the first failure shows a toast and returns
	    // false, and fields already set on product stay set.
	    if (StringUtil.isBlank(productName)){
            ToastUtil.showToast(mContext,"请输入产品名");
            return false;
        }else {
            product.setProductName(productName);
        }

        if (StringUtil.isBlank(productPrice)){
            ToastUtil.showToast(mContext,"请输入单价");
            return false;
        }else {
            // Text that is not a number is refused with a toast; the same applies to the quantity
            // below.
            try {
                product.setPrice(Double.parseDouble(productPrice));
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mContext,"请输入正确的单价");
                return false;
            }
        }

        if (StringUtil.isBlank(productUnit)){
            ToastUtil.showToast(mContext,"请输入单位");
            return false;
        }else {
            product.setUnit(productUnit);
        }

        // Quantity is optional: blank saves 0, and text that is not an integer is refused.
        if (!StringUtil.isBlank(productNumbers)){
            try {
                product.setNumbers(Integer.parseInt(productNumbers));
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mContext,"请输入正确的数量");
                return false;
            }
        } else {
            product.setNumbers(0);
        }

        // Blank optional text is stored as null rather than an empty string.
        if (!StringUtil.isBlank(productGift)){
            product.setGift(productGift);
        } else {
            product.setGift(null);
        }

        if (!StringUtil.isBlank(productDesc)){
            product.setMark(productDesc);
        } else {
            product.setMark(null);
        }

        return true;
    }

    /**
     * 获取已添加的活动
     */
    private List<ProductActivity> getActivity() {
        // Edits live in the row views, so each model at index i is refreshed from the view holder
        // of child view i. Rows whose four fields are all blank are then removed from the
        // adapter's list, which is also the list returned.
        List<ProductActivity> list = mActivityAdapter.getActivityList();

        List<Integer> dataIsNull = new ArrayList<>();// 用来记录空数据，并在外面移除
        // 遍历所有的item并取出相应数据
        for (int i = 0; i < list.size(); i++) {
            View itemView=mRecyclerActivity.getChildAt(i);
            if(mRecyclerActivity.getChildViewHolder(itemView)==null){
                continue;
            }

            ProductActivity activity = list.get(i);
            ActivityAdapter.ActivityViewHolder viewHolder = (ActivityAdapter.ActivityViewHolder) mRecyclerActivity.getChildViewHolder(itemView);

            String name = viewHolder.etActivityName.getText().toString();
            String content = viewHolder.etActivityContent.getText().toString();
            String startTime = viewHolder.tvStartTime.getText().toString();
            String entTime = viewHolder.tvEndTime.getText().toString();

            // 如果数据全为空，则不添加并移除
            if (StringUtil.isBlank(name) && StringUtil.isBlank(content) && StringUtil.isBlank(startTime) && StringUtil.isBlank(entTime)){
                dataIsNull.add(i);

            }else { // 有数据不为空，则记录
                // Text with no space gets " 00:00:00" appended, so a date-only value gains a
                // midnight time, and an empty time in an otherwise filled row becomes " 00:00:00".
                if (!startTime.contains(" ")) {
                    startTime = startTime + " 00:00:00";
                }
                if (!entTime.contains(" ")) {
                    entTime = entTime + " 00:00:00";
                }
                // The id matches the one checkProductData put on the product for the same mode.
                if (isUpdate == 0){ // 添加产品
                    activity.setProductId(addProductId);
                }else if (isUpdate == 1){ // 更新产品
                    activity.setProductId(editProductId);
                }
                activity.setUserId(Long.parseLong(SaleApplication.getUserId_2()));
                activity.setActivityName(name);
                activity.setActivityContent(content);
                activity.setStartTime(startTime);
                activity.setEndTime(entTime);
            }
        }

        // 移除不需要的数据，从后往前移除以免下标错位
        for (int i = dataIsNull.size() - 1; i >= 0; i--) {
            int index = dataIsNull.get(i);
            list.remove(index);
            mActivityAdapter.notifyItemRemoved(index);
        }

        return list;
    }

    /**
     * 获取已添加的竞争对手
     */
    private List<CompeteProduct> getCompetor() {
        // Same read-back and pruning as getActivity, for competitor rows with three fields and no
        // times.
        List<CompeteProduct> list = mCompetorAdapter.getCompetorList();

        List<Integer> dataIsNull = new ArrayList<>();
        // 遍历所有的item并取出相应数据
        for (int i = 0; i < list.size(); i++) {
            View itemView=mRecyclerCompetePro.getChildAt(i);
            if(mRecyclerCompetePro.getChildViewHolder(itemView)==null){
                continue;
            }

            CompeteProduct competor = list.get(i);
            CompeteProductAdapter.CompeteViewHolder viewHolder = (CompeteProductAdapter.CompeteViewHolder) mRecyclerCompetePro.getChildViewHolder(itemView);

            String name = viewHolder.etCompeteName.getText().toString();
            String goodShort = viewHolder.etGoodShort.getText().toString();
            String latestActivity = viewHolder.etLatestActivity.getText().toString();

            // 如果数据全为空，则不添加并移除
            if (StringUtil.isBlank(name) && StringUtil.isBlank(goodShort) && StringUtil.isBlank(latestActivity)){
                dataIsNull.add(i);

            }else { // 有数据不为空，则记录
                if (isUpdate == 0){ // 添加产品
                    competor.setProductId(addProductId);
                }else if (isUpdate == 1){ // 更新产品
                    competor.setProductId(editProductId);
                }
                competor.setUserId(Long.parseLong(SaleApplication.getUserId_2()));
                competor.setProductName(name);
                competor.setGoodAndShort(goodShort);
                competor.setLatestActivity(latestActivity);
            }
        }

        // 移除不需要的数据，从后往前移除以免下标错位
        for (int i = dataIsNull.size() - 1; i >= 0; i--) {
            int index = dataIsNull.get(i);
            // Removal changes the displayed list too, since it is the adapter's own list.
            list.remove(index);
            mCompetorAdapter.notifyItemRemoved(index);
        }

        return list;
    }

    /**
     * 检查选择的活动日期是否合理
     */
    private boolean checkActivityData(List<ProductActivity> listActivity) {
        for (ProductActivity activity : listActivity) {
            Date startDate = StringUtil.strToDateShortFormat(activity.getStartTime());
            Date endDate = StringUtil.strToDateShortFormat(activity.getEndTime());
            if(startDate == null || endDate == null)
                continue;
            if(!DateUtil.compareTime(startDate,endDate)){
                Toast.makeText(mContext, "活动的开始时间必须早于或等于结束时间", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picker results leave the pictures unchanged.
		if (resultCode != RESULT_OK) return;

		if (resultCode==RESULT_OK && requestCode==REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// 获取返回的图片列表
				mSelectPath = data.getStringArrayListExtra("select_result");

				// 移除非应用目录下的图片，重新显示
				List<String> strToDel = new ArrayList<>();
				// Drops every entry outside the cache directory before adding the returned
				// selection, since that selection already contains the previous picks; cached
				// pictures therefore stay first and new picks follow.
				for (String p : imgfileList) {
					if (!p.contains(mContext.getExternalCacheDir().getPath())) { // 选择了别的目录下的图片时
						strToDel.add(p);
					}
				}
				for (String tmp : strToDel) {
					imgfileList.remove(tmp);
				}
				imgfileList.addAll(mSelectPath);
				refreshImg(imgfileList);
			}
		}
	}
	private void refreshImg(List<String> imgfileList) {
		//加载图片
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		imgLayout1.setVisibility(View.GONE);
		imgLayout2.setVisibility(View.GONE);
		imgLayout3.setVisibility(View.GONE);

		if (imgfileList.size() != 0) {
			mLinearPics.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < imgfileList.size(); i++) {
			String filePath = imgfileList.get(i);
			if (!filePath.contains("http:") && !filePath.contains("https:")) {
				filePath = "file://" + filePath;
			}
			if (i == 0) {
				imgLayout1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView1);
			} else if (i == 1) {
				imgLayout2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView2);
			} else if (i == 2) {
				imgLayout3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(filePath, imageView3);
			}
		}
	}

}
