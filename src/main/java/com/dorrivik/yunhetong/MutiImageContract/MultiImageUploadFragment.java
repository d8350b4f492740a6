/*
 * Shows the images chosen for a contract in a three-column grid. The user can add images from the
 * camera or the gallery, remove them, view one, and upload them all. The fragment is the view half
 * of a pair. It passes menu actions, activity results and saved state to a
 * MultiImageUploadPresenter created in onCreateView. The presenter calls back through
 * IMultiImageUploadFragment to refresh the adapter, start the camera, drive the progress dialog
 * and open the next screen. The presenter owns the list of selected paths, and the adapter only
 * shows a copy of it.
 */
package com.dorrivik.yunhetong.MutiImageContract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.yunhetong.MutiImageContract.dialog.ImageValideTipDialog;
import com.dorrivik.yunhetong.MutiImageContract.presenter.IMultiImageUploadPresenter;
import com.dorrivik.yunhetong.MutiImageContract.presenter.MultiImageUploadPresenter;
import com.dorrivik.yunhetong.R;
import com.dorrivik.yunhetong.account.UserManager;
import com.dorrivik.yunhetong.activiy.BrowserImageActivity;
import com.dorrivik.yunhetong.adapter.MultiImageAdapter;
import com.dorrivik.yunhetong.basiclib.miu.MIUInfo;
import com.dorrivik.yunhetong.basiclib.utils.ActionBarUtil;
import com.dorrivik.yunhetong.basiclib.utils.Lx;
import com.dorrivik.yunhetong.basiclib.utils.OptionMenuUtil;
import com.dorrivik.yunhetong.basicres.base.activity.MActionBarFragmentActivity;
import com.dorrivik.yunhetong.basicres.base.fragment.CommonFragment;
import com.dorrivik.yunhetong.basicres.dialog.helper.IActivityBinderDialog;
import com.dorrivik.yunhetong.okhttp.NewCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 上传合同图片到服务端
 */
public class MultiImageUploadFragment extends CommonFragment implements View.OnClickListener, IMultiImageUploadFragment {
    public static final String TAG="MultiImageUploadFragment";
    /**
     * Menu item ids, used both when the items are added in onCreateOptionsMenu and when a tap is
     * dispatched in onOptionsItemSelected, so the two values must differ.
     */
    public static final int UPLOAD_MENU_ID=1;
    public static final int Question_MENU_ID=2;

    /**
     * Request codes that the presenter's onActivityResult switches on to tell a camera photo from
     * a gallery pick.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_PHOTO = 101;

    /**
     * Picks where new images come from, both on first creation and when the add tile is tapped;
     * any value other than FROM_CARAME opens the gallery selector.
     */
    public int from= FROM_CARAME;
    public static final String FROM_KEY="FROM_KEY";
    public static final int FROM_CARAME=1;
    public static final int FROM_PHOTO=2;
    IMultiImageUploadPresenter mIMultiImageUploadPresenter;
    ImageValideTipDialog mImageValideTipDialog;
    /**
     * Creates one dialog on first use and reuses it after that; show() is skipped while the dialog
     * is already visible, so repeated taps on help do nothing more.
     */
    public void showImageValideTipDialog(){
        if (mImageValideTipDialog==null){
            mImageValideTipDialog=new ImageValideTipDialog(getActivity());
        }
        if (!mImageValideTipDialog.isShowing()){
            mImageValideTipDialog.show();
        }
    }




    @Override
    public String getToobarCustomTitle() {
        return "图片列表";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui= inflater.inflate(R.layout.ly_multi_image_upload_fragment,null);
        // The presenter must exist and restore its saved paths and temp file before initView runs,
        // because initView reads getSelectedPaths and may launch the camera.
        mIMultiImageUploadPresenter=new MultiImageUploadPresenter(this);
        mIMultiImageUploadPresenter.restore(savedInstanceState);

        // Binding fills mRecyclerView, which initView uses at once, so binding has to come first.
        ButterKnife.bind(this,ui);
        initView(savedInstanceState);
        return ui;

    }

    @BindView(R.id.id_image_list)
    RecyclerView mRecyclerView;
    private MultiImageAdapter mMultiImageAdapter;


    public void initView(Bundle savedInstanceState){
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mRecyclerView.setAdapter(mMultiImageAdapter=new MultiImageAdapter(getActivity(),this));

        // After recreation the restored paths are pushed into the new adapter so the grid shows
        // them again.
        if (mIMultiImageUploadPresenter.getSelectedPaths()!=null){
            if (mMultiImageAdapter!=null){
                mMultiImageAdapter.setSelectedImagesRestore(mIMultiImageUploadPresenter.getSelectedPaths());
            }
        }
        // The picker opens right away only on a fresh start; after recreation the user gets the
        // grid back without a second camera or gallery launch.
        if (savedInstanceState==null){
            if (from==FROM_CARAME){
                mIMultiImageUploadPresenter.showCameraAction();
            }else{
                // The selector is given the room that is left: with a page max of 9 and 4 images
                // chosen, it allows up to 5 more.
                MultiImageSelectorActivity.startMulti(this, REQUEST_PHOTO, false,UserManager.getUploadImagePageMax()-mIMultiImageUploadPresenter.getChoosedPicCounts());
            }
        }

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        OptionMenuUtil.enable(this);

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ActionBarUtil.add(menu,getActivity(),0,UPLOAD_MENU_ID,0,R.string.upload);
        MenuItem item2=ActionBarUtil.add(menu,getActivity(),0,Question_MENU_ID,0,R.string.help);
        item2.setIcon(R.drawable.ic5_image_valide_tip_help);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id, known or not, returns true; both actions only hand work off.
        switch(item.getItemId()){
            case Question_MENU_ID:
                showImageValideTipDialog();
                break;
            case UPLOAD_MENU_ID:
                mIMultiImageUploadPresenter.upload();
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, which picks its branch by request code; this
        // includes the camera photo that dispaterResult sends back in.
        mIMultiImageUploadPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Lx.d(TAG,"onSaveInstanceState");

        // The pending camera file is saved together with the selected paths, so a photo taken
        // while the fragment was recreated can still be found when the result arrives.
        mIMultiImageUploadPresenter.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Remove buttons carry the image path as their plain tag; the presenter drops that
            // path, and the adapter is reset to the shorter list.
            case R.id.remove:

                Object tag=v.getTag();
                if (tag instanceof String) {
                    String path = (String)tag;
                    List<String> pathList =mIMultiImageUploadPresenter.removeSelectedPath(path);
                    mMultiImageAdapter.setSelectedImages(pathList);
                }

                break;

            case R.id.image:

                // Image cells keep their path under R.id.image_tag, not under the plain tag.
                tag=v.getTag(R.id.image_tag);
                if (tag instanceof String){
                    String path = (String)tag;
                    // the "add image" placeholder item is a drawable resource
                    if (path.startsWith("drawable")){
                        // Once the count reaches the page max, a toast is shown and no picker
                        // opens.
                        if (mIMultiImageUploadPresenter.checkImageOverLimit()){
                            return;
                        }
                        gotoCameraOrImageSelect();
                    }else{
                        // Any other path opens a viewer with just that one image.
                        BrowserImageActivity.start(getActivity(), new String[]{path});
                    }

                }
                break;
        }
    }
    /**
     * Makes the same choice as the first launch in initView; used when the add tile is tapped.
     */
    private void gotoCameraOrImageSelect(){
        if (from==FROM_CARAME){
            mIMultiImageUploadPresenter.showCameraAction();
        }else{
            MultiImageSelectorActivity.startMulti(this, REQUEST_PHOTO, false,UserManager.getUploadImagePageMax()-mIMultiImageUploadPresenter.getChoosedPicCounts());
        }
    }



    @Override
    public Activity getMyActivity() {
        return getActivity();
    }

    @Override
    public List<String> getFilesInAdatper() {
        // Upload reads its file list from the adapter, not from the presenter's own list.
        return mMultiImageAdapter.getAllFileForUpload();
    }

    @Override
    public void setAdapterSelectedPath(List<String> selectedPath) {
        mMultiImageAdapter.setSelectedImages(selectedPath);
    }

    @Override
    public void dispaterResult(File tempFile) {
        // The photo must pass ImageValide before anything happens. A photo that passes is
        // announced to the media scanner, then sent back through onActivityResult as if the
        // gallery selector had returned it. Camera and gallery picks therefore share the
        // REQUEST_PHOTO path that adds them to the selection.
        boolean result= ImageValide.valideFile(tempFile);
        if (result) {
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempFile)));
            Intent data = new Intent();
            ArrayList<String> resultList = new ArrayList<>();

            resultList.add(tempFile.getAbsolutePath());
            data.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, resultList);
            onActivityResult(REQUEST_PHOTO, Activity.RESULT_OK, data);
        }
    }
    @Override
    public void showDialog() {
        // The progress dialog belongs to the host activity; when the activity has none, showing
        // it, dismissing it and updating its text are all skipped.
        IActivityBinderDialog d= NewCallBack.getIActivityBinderDialog(getActivity());
        if (d!=null)d.showDialog();
    }

    @Override
    public void dismissDialog() {
        IActivityBinderDialog d= NewCallBack.getIActivityBinderDialog(getActivity());
        if (d!=null) {d.dismiss(true);}

    }
    @Override
    public void gotoMultiImageCreateNewContractFragment(List<MIUInfo>InfoList){
        // Casts the host to MActionBarFragmentActivity, so this fragment has to live inside one.
        MultiImageCreateNewContractFragment.start((MActionBarFragmentActivity)getActivity(),InfoList);
    }

    @Override
    public void gotoCamera(Intent cameraIntent) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under REQUEST_CAMERA.
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @Override
    public void updateTaskProcess(String info) {
        IActivityBinderDialog d= NewCallBack.getIActivityBinderDialog(getActivity());
        if (d!=null){d.upDataText(info);}
    }
}
