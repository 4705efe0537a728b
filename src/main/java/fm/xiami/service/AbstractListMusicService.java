package fm.xiami.service;

import fm.xiami.media.AbstractListSource;

/**
 * 适用于有AbstractListSource 作为数据源的音乐服务
 */
public abstract class AbstractListMusicService extends AbstractMusicService implements AbstractListSource.OnSourceLoadListener {

}
