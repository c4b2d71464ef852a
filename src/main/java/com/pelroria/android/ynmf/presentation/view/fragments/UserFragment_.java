package com.pelroria.android.ynmf.presentation.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.android.ynmf.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates fragment_user, resolves the annotated views by id and attaches the click handlers.
 * Instances are created through builder().
 */
public final class UserFragment_
    extends UserFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only around init_ so that registration attaches this fragment
        // to its own notifier. The previous notifier is then restored, so other code keeps the one
        // it had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no content view before onCreateView or after onDestroyView, so every lookup
        // returns null at those times.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority. Otherwise the layout is inflated
        // without attaching, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // This is cleared before super so that lookups made during teardown cannot reach the old
        // view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists. That binds the fields, attaches the listeners
        // and finally calls initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserFragment_.FragmentBuilder_ builder() {
        return new UserFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null, and the null checks below then skip
        // that view's listener.
        mLine = ((LinearLayout) hasViews.findViewById(R.id.ll_line));
        mFans = ((TextView) hasViews.findViewById(R.id.fans_num));
        mGrade = ((ImageView) hasViews.findViewById(R.id.iv_grade_explain));
        mFragmentLogin = ((RelativeLayout) hasViews.findViewById(R.id.rl_fragment_login_nul));
        mLoginFragment = ((ImageView) hasViews.findViewById(R.id.iv_login_fragment));
        mMasterView = ((TextView) hasViews.findViewById(R.id.master));
        mSetting = ((ImageView) hasViews.findViewById(R.id.setting));
        mMessage = ((ImageView) hasViews.findViewById(R.id.iv_message));
        mHeadView = ((SimpleDraweeView) hasViews.findViewById(R.id.head_view));
        mCollection = ((TextView) hasViews.findViewById(R.id.collection_num));
        mFollowNumView = ((TextView) hasViews.findViewById(R.id.follow_num));
        mStar = ((TextView) hasViews.findViewById(R.id.star_password));
        mStart = ((TextView) hasViews.findViewById(R.id.tv_start_title));
        mAttention = ((LinearLayout) hasViews.findViewById(R.id.ll_attention));
        mWallet = ((TextView) hasViews.findViewById(R.id.my_wallet));
        mNameView = ((TextView) hasViews.findViewById(R.id.name));
        if (mStar!= null) {
            mStar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.starClick();
                }
            });
        }
        {
            // Views without a field are looked up only to attach their click handler.
            View view = hasViews.findViewById(R.id.my_collection);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserFragment_.this.onCollectionClick();
                    }
                });
            }
        }
        if (mHeadView!= null) {
            mHeadView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.onHeadClick();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.ll_collection);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserFragment_.this.collectionClick();
                    }
                });
            }
        }
        if (mSetting!= null) {
            mSetting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.sttingClick();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.my_follow);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserFragment_.this.userMyAttentionClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_home);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserFragment_.this.userMessageClick();
                    }
                });
            }
        }
        if (mGrade!= null) {
            mGrade.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.titleClick();
                }
            });
        }
        if (mWallet!= null) {
            mWallet.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.myWalletClick();
                }
            });
        }
        if (mLoginFragment!= null) {
            mLoginFragment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.loginClick();
                }
            });
        }
        if (mAttention!= null) {
            mAttention.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.userAttentionClick();
                }
            });
        }
        {
            View view = hasViews.findViewById(R.id.ll_fans_num);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserFragment_.this.userFansClick();
                    }
                });
            }
        }
        if (mMessage!= null) {
            mMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.myMessageClick();
                }
            });
        }
        // Called last so that initView sees every field and listener already in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserFragment_.FragmentBuilder_ , UserFragment>
    {


        @Override
        public UserFragment build() {
            // Each build creates a new instance that carries the arguments bundle collected by the
            // builder.
            UserFragment_ fragment_ = new UserFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
