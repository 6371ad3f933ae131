/*
 * Keeps a ViewPager of fragments and a RadioGroup of tab buttons in step, both looked up by id
 * inside the given root view. Swiping to a page checks the group child at the same index, and
 * checking a button moves the pager to that button's index, so the order of children in the group
 * must match the order of fragments in the list. An optional extra listener hears each selected
 * page index before the group is updated. The starting option is checked during construction.
 */
package direct.contact.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

public class ViewPagerMenuAdapter implements ViewPager.OnPageChangeListener,
    RadioGroup.OnCheckedChangeListener
{
  private ParentActivity mParent;
  private ViewPager mContent;
  private RadioGroup mMenuTab;
  private List<Fragment> mFragments;
  private RadioButton mOptionFirst, mOptionSecond, mOptionThrid;
  private View mView;
  private FragmentManager mFragmentManager;
  private String[] mOptionNames;
  private String[] titles;
  /**
   * Starting option index, read once by init; a value other than 0, 1 or 2 leaves no button
   * checked.
   */
  private int positon;
  private OnExtraPageChangeListener mOnExtraPageChangeListener;




  public void setOnExtraPageChangeListener(OnExtraPageChangeListener mOnExtraPageChangeListener)
  {
    this.mOnExtraPageChangeListener = mOnExtraPageChangeListener;
  }

  /**
   * 
   * @param mView 	Root view
   * @param fm 	FragmentManager instance
   * @param fragments List for fragments
   * @param optionNames 	Title for the radion
   * @param position 	Option to start with. 0 = first, 1=second, 2 = third
   */
  public ViewPagerMenuAdapter(View mView, FragmentManager fm, List<Fragment> fragments,String[] optionNames, int position){
    this.mView = mView;
    this.mFragments = fragments;
    this.mOptionNames = optionNames;
    this.mFragmentManager = fm;
    this.positon = position;
    init();
  }

  /**
   * Set current option
   * @param option 	Option to check. 0 = first, 1=second, 2 = third
   */
  public void setCurrentPage(int option){
    // Checking a button makes the group report to onCheckedChanged, which moves the pager as well;
    // any other value does nothing.
    switch (option) {
      case 0:
        this.mOptionFirst.setChecked(true);
        break;
      case 1:
        this.mOptionSecond.setChecked(true);
        break;
      case 2:
        this.mOptionThrid.setChecked(true);
        break;
      default:
        break;
    }
  }

  private void init(){
    // Views are found by fixed ids, so the layout of the root view must contain all of them.
    mContent = (ViewPager) mView.findViewById(R.id.vp_content);
    ViewPagerAdapter srAdapter = new ViewPagerAdapter(mFragmentManager, mFragments);
    mContent.setAdapter(srAdapter);
    mContent.setOnPageChangeListener(this);
    mMenuTab = (RadioGroup) mView.findViewById(R.id.rg_menutab);
    mMenuTab.setOnCheckedChangeListener(this);
    mOptionFirst = (RadioButton) mView.findViewById(R.id.rb_option_first);
    mOptionSecond = (RadioButton) mView.findViewById(R.id.rb_option_second);
    // The third button is looked up only when at least three names are given; with two names it
    // stays null.
    if(this.mOptionNames.length > 2)
      mOptionThrid = (RadioButton) mView.findViewById(R.id.rb_option_third);

    switch (positon) {
      case 0:
        mOptionFirst.setChecked(true);
        break;
      case 1:
        mOptionSecond.setChecked(true);
        break;
      case 2:
        mOptionThrid.setChecked(true);
        break;
      default:
        break;
    }
    setOptionNames();
  }

  private void setOptionNames(){
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  /**
   * Checks the group child whose index equals pageIdx, e.g. page 1 checks the second child; that
   * reaches onCheckedChanged, which sets the pager to the page already shown.
   */
  @Override
  public void onPageSelected(int pageIdx) {
    if(mOnExtraPageChangeListener != null)
      mOnExtraPageChangeListener.OnExtraPageChanged(pageIdx);
    // fire the check of the group at this index
    this.mMenuTab.check(this.mMenuTab.getChildAt(pageIdx).getId());
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    //Depending on clicked item.
    //set viewpager pagerIdx
    for(int i=0; i < mMenuTab.getChildCount(); i++)
    {
      // Maps the checked id back to a child index by scanning in order; an id matching no child
      // leaves the pager where it is.
      if(mMenuTab.getChildAt(i).getId() == checkedId)
      {
        mContent.setCurrentItem(i);
        break;
      }
    }	
  }

  /**
   * Callback for owners who need page changes; it receives the newly selected page index.
   */
  public interface OnExtraPageChangeListener{
    public void OnExtraPageChanged(int position);
  }
}
