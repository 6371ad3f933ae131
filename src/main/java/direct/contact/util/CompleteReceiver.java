/*
 * Reacts to the system broadcast sent when a DownloadManager download finishes, but only for
 * download ids recorded in DownLoadManager.dataDownloading. It uses the type and object recorded
 * for that id to name the file in a toast and then drops both records. After that it refreshes the
 * crowdfunding attachment list if that screen is open, or otherwise opens the file in the download
 * screen.
 */
package direct.contact.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import direct.contact.android.crowdfunding.CrowdFundingInfoFragment;
import direct.contact.android.own.DownloadFileFragment;
import direct.contact.entity.FinanceInfo;
import direct.contact.entity.ProjectBrightSpotsResult;

public class CompleteReceiver extends BroadcastReceiver {  
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        //判断是否下载完成的广播
	        if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
	        	// A missing id extra gives 0. Downloads that were not recorded fail the indexOfKey
	        	// check and are ignored.
	        	long downId2 = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
	        	if(DownLoadManager.dataDownloading.indexOfKey(downId2) >= 0){
	        		String type = DownLoadManager.dataDownloading.get(downId2);
	        		String fileName=null;
	        		FinanceInfo fileInfo = null; 
	        		// Type "1" marks a project bright-spot attachment; any other type is read as a
	        		// FinanceInfo.
	        		if(type.equals("1")){
	        			ProjectBrightSpotsResult.BrightSpot spot = (ProjectBrightSpotsResult.BrightSpot)DownLoadManager.dataObjectLoading.get(downId2);
	        			fileName = spot.getAttachName();
	        		}else{
	        			fileInfo = (FinanceInfo)DownLoadManager.dataObjectLoading.get(downId2);
	        			fileName = fileInfo.getFinanceName();
	        		}
	        		Toast.makeText(context,fileName+"下载结束了", Toast.LENGTH_SHORT).show();
	        		// Both records are removed before the screens refresh, so the id is no longer
	        		// listed as downloading.
	        		DownLoadManager.dataDownloading.remove(downId2);
	        		DownLoadManager.dataObjectLoading.remove(downId2);
	        		
	        		if(CrowdFundingInfoFragment.instance!=null && CrowdFundingInfoFragment.instance.brightSpotAdapter!=null){
	        			CrowdFundingInfoFragment.instance.brightSpotAdapter.notifyDataSetChanged();
	        		}else if(DownloadFileFragment.instance !=null && DownloadFileFragment.instance.loadAdapter !=null){
	        			DownloadFileFragment.instance.openFile(fileInfo);
	        		}
	        	}
	        }
	    }
	}
